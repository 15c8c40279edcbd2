/*
 * Returns the orientation of the captured picture as the camera device reports it, with no
 * arguments read; the result is null when the cast to CameraContext or the device call throws.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraGetCapturedImageOrientationFunction
		implements FREFunction
{
	public static String TAG = CameraGetCapturedImageOrientationFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().getPictureOrientation() );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
