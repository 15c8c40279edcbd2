/*
 * Answers every call with false without reading its arguments or touching the camera, so no device
 * is selected here.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraSetDeviceFunction
		implements FREFunction 
{
	public static String TAG = CameraSetDeviceFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			result = FREObject.newObject( false );
		}
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
 		return result;
	}


}
