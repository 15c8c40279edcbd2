package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * args[0] is a mode object with mode, type, width and height; returns the camera
 * device's answer to setMode.
 */
public class CameraSetModeFunction
		implements FREFunction
{
	public static String TAG = CameraSetModeFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			// A missing property throws, and null is returned.
			CameraMode cameraMode = CameraHelper.GetModeFromObject( args[0] );

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().setMode( cameraMode ) );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
