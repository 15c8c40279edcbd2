/*
 * Checks whether the camera device supports a mode described by an object in the first argument on
 * the camera whose id string is the second argument, returning its boolean answer.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsModeSupportedFunction
		implements FREFunction
{
	public static String TAG = CameraIsModeSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			// A missing property throws, and null is returned.
			CameraMode cameraMode = CameraHelper.GetModeFromObject( args[0] );
			String deviceId = args[1].getAsString();
			int cameraId = -1;
			// An empty id is passed on as -1, and a non-numeric id throws here, after the mode has
			// already been built.
			if (!deviceId.equals(""))
				cameraId = Integer.parseInt( deviceId );

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().isModeSupported( cameraMode, cameraId ) );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
