/*
 * Reads a mode string, converts it with CameraHelper.GetWhiteBalanceModeFromMode, and returns the
 * camera device's answer to setWhiteBalanceMode.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * args[0] is the white balance mode constant, converted by CameraHelper.
 */
public class CameraSetWhiteBalanceModeFunction
		implements FREFunction
{
	public static String TAG = CameraSetWhiteBalanceModeFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			String modeString = args[0].getAsString();

			result = FREObject.newObject( ((CameraContext)context).getCameraDevice().setWhiteBalanceMode( CameraHelper.GetWhiteBalanceModeFromMode(modeString) ) );
		}
		catch (Exception e)
		{
			// A missing argument or a null device throws; the app gets camera:error and a null
			// answer.
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
