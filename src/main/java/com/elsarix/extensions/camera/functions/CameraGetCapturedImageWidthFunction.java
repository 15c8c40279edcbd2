/*
 * Returns the width of the captured picture from the camera device as an FREObject, or null if the
 * cast, the device call or the wrapping throws.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraGetCapturedImageWidthFunction
		implements FREFunction
{
	public static String TAG = CameraGetCapturedImageWidthFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			// No arguments are read, so any that are passed are ignored.
			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().getPictureWidth() );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
