/*
 * Takes no arguments and wraps the camera device's answer to startRecordingVideo.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * Starts recording video from the open camera; returns the camera device's answer.
 */
public class CameraStartRecordingVideoFunction
		implements FREFunction
{
	public static String TAG = CameraStartRecordingVideoFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().startRecordingVideo() );
		}
		catch (Exception e)
		{
			// With no camera device the call throws; the app gets camera:error and null.
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
