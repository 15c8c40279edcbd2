/*
 * Reads x and y as doubles and returns the camera device's answer to setFocusPoint.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * args[0] and args[1] are the numbers x and y of the point to focus on.
 */
public class CameraSetFocusPointOfInterestFunction
		implements FREFunction
{
	public static String TAG = CameraSetFocusPointOfInterestFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			double x = args[0].getAsDouble();
			double y = args[1].getAsDouble();

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().setFocusPoint( x, y ) );
		}
		catch (Exception e)
		{
			// A missing or non-numeric argument lands here; the app gets a camera:error event and
			// a null answer.
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
