/*
 * Releases the camera through the context's release method and returns its result wrapped as an
 * FREObject, or null if the release throws; no arguments are read.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraReleaseFunction
		implements FREFunction
{
	public static String TAG = CameraReleaseFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			// Calls release on the context itself, not on its camera device.
			result = FREObject.newObject( ((CameraContext)context).release() );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
