/*
 * Bridges a capture request from the ActionScript side to the context's camera device and hands
 * the device's boolean reply back as an FREObject, or null when reading an argument or capturing
 * throws.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * Starts a capture with the three arguments in the order (saveToCameraRoll, identifier,
 * autoFocusFirst), and returns the camera device's boolean answer.
 */
public class CameraCaptureImageFunction
		implements FREFunction
{
	public static String TAG = CameraCaptureImageFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
            // A missing argument, or one of the wrong type, throws here before the camera device
            // is touched.
            Boolean saveToCameraRoll = args[0].getAsBool();
            String  identifier = args[1].getAsString();
            Boolean autoFocusFirst = args[2].getAsBool();

            boolean success = ((CameraContext)context).getCameraDevice().captureImage( saveToCameraRoll, identifier, autoFocusFirst );
            result = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
