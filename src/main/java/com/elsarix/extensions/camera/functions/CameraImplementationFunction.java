/*
 * Returns the CameraContext.IMPLEMENTATION value wrapped as an FREObject, without touching the
 * camera device or the arguments.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraImplementationFunction implements FREFunction
{
	public static String TAG = CameraImplementationFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			result = FREObject.newObject( CameraContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
