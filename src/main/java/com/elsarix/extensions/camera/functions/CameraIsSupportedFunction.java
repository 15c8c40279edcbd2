/*
 * Reports whether the Android package manager lists the camera system feature for this device,
 * returning true or false, or null if the lookup throws.
 */
package com.elsarix.extensions.camera.functions;

import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsSupportedFunction
		implements FREFunction 
{
	public static String TAG = CameraIsSupportedFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try 
		{
			// FEATURE_CAMERA stands for a camera facing away from the screen, so a device with
			// only a front camera answers false.
			if (context.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA ))
			{
				result = FREObject.newObject(true);
			}
			else
			{
				result = FREObject.newObject(false);				
			}
		} 
		catch (Exception e) 
		{
			FREUtils.handleException( context, e );
		}
 		return result;
	}

}
