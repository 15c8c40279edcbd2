/*
 * Reports whether the camera with the id string in the first argument has a torch, as the camera
 * device answers it.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsTorchSupportedFunction
		implements FREFunction
{
	public static String TAG = CameraIsTorchSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			String deviceId = args[0].getAsString();
			int cameraId = -1;
			// "" leaves the id at -1, "2" gives 2, and a non-numeric id throws, so null is
			// returned.
			if (!deviceId.equals(""))
				cameraId = Integer.parseInt( deviceId );

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().isTorchSupported( cameraId ) );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
