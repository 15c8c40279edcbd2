/*
 * Passes a flash mode string straight to the camera device, with no conversion, and returns its
 * answer.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * args[0] is a Camera.Parameters flash mode, passed on as it is.
 */
public class CameraSetFlashModeFunction
		implements FREFunction
{
	public static String TAG = CameraSetFlashModeFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			String mode = args[0].getAsString();

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().setFlashMode( mode ) );
		}
		catch (Exception e)
		{
			// Failures, a missing argument included, become a camera:error event, and the call
			// returns null.
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
