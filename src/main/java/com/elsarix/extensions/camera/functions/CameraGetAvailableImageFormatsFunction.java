/*
 * Reports the image formats capture can produce, which here is always the single entry "jpeg".
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraGetAvailableImageFormatsFunction
		implements FREFunction
{
	public static String TAG = CameraGetAvailableImageFormatsFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREArray result = null;
		try
		{
			FREObject jpegFormat = FREObject.newObject( "jpeg" );
			// Built as a String-typed vector of length one that is not fixed, so its length can
			// still change on the ActionScript side.
			result = FREArray.newArray( "String", 1, false );
			result.setObjectAt( 0, jpegFormat );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
