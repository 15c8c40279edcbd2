/*
 * Ignores its arguments and wraps CameraContext.VERSION, so it works before any camera is opened.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * Returns CameraContext.VERSION.
 */
public class CameraVersionFunction
		implements FREFunction
{
	public static String TAG = CameraVersionFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			result = FREObject.newObject( CameraContext.VERSION );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
