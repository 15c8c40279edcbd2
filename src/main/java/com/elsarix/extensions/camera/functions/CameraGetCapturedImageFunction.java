/*
 * Copies the last captured picture from the camera device straight into a BitmapData passed as the
 * first argument and returns true, or null if anything throws. The bitmap is acquired only around
 * the copy, and the finally block releases it even when the copy fails, since ActionScript cannot
 * use an acquired bitmap until it is released.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraDevice;
import com.elsarix.extensions.camera.util.FREUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraGetCapturedImageFunction
		implements FREFunction
{
	public static String TAG = CameraGetCapturedImageFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREObject fre_result = null;
		try
		{
			CameraDevice camera = ((CameraContext)context).getCameraDevice();

			FREBitmapData fre_bitmapdata = (FREBitmapData)args[0];
				fre_bitmapdata.acquire();
			try
			{
				// use the bitmap data's internal ByteBuffer so we don't have to recopy
				// to get bytes off the framebuffer into Flash

				ByteBuffer frebitmapbits = fre_bitmapdata.getBits();
					((Buffer) frebitmapbits).position(0);

				// Multi-byte values written by getPictureBytes go low byte first.
				frebitmapbits.order( ByteOrder.LITTLE_ENDIAN );

				camera.getPictureBytes( frebitmapbits );
			}
			finally
			{
				fre_bitmapdata.release();
			}

			fre_result = FREObject.newObject( true );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return fre_result;
	}

}
