package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * The licence-key check. args[0] is the key. No key is valid, so every key is refused:
 * CameraContext.v stays false and the answer is false.
 */
public class VDKFunction
		implements FREFunction
{
	public static String TAG = VDKFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
		FREObject result = null;
		try
		{
			String key = args[0].getAsString();
			FREUtils.log( TAG, String.format( "refused a key of %d characters", key.length() ) );

			((CameraContext)context).v = false;
			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
