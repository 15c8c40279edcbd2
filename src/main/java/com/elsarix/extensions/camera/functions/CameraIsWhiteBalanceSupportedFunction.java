/*
 * Asks the camera device whether a white balance mode, named by the first argument and converted
 * through CameraHelper, is supported on the camera whose id string is the second argument.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsWhiteBalanceSupportedFunction
		implements FREFunction
{
	public static String TAG = CameraIsWhiteBalanceSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			String modeString = args[0].getAsString();
			String deviceId = args[1].getAsString();
			int cameraId = -1;
			// An empty id gives -1, and a non-numeric one throws before the mode string is
			// converted.
			if (!deviceId.equals(""))
				cameraId = Integer.parseInt( deviceId );

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().isWhiteBalanceSupported( CameraHelper.GetWhiteBalanceModeFromMode(modeString), cameraId ) );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
