/*
 * Returns the height of the captured picture as the camera device reports it, wrapped as an
 * FREObject; any exception, such as a context that is not a CameraContext, leaves the result null.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraGetCapturedImageHeightFunction
		implements FREFunction
{
	public static String TAG = CameraGetCapturedImageHeightFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject result = null;
		try
		{
			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().getPictureHeight() );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
