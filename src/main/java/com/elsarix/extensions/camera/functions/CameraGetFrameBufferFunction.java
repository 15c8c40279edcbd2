/*
 * Fills a ByteArray passed as the first argument with the camera device's current frame buffer and
 * returns 0, or null if any step throws.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraGetFrameBufferFunction
		implements FREFunction
{
	public static String TAG = CameraGetFrameBufferFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
        FREObject result = null;
		try
		{
			CameraContext ctx = (CameraContext)context;

			int len = ctx.getCameraDevice().getFrameBufferLength();

			FREByteArray freBytesArray = (FREByteArray)args[0];
			// The length is set first, while FRE calls on the array are still allowed, so getBytes
			// afterwards exposes a buffer of len bytes for the copy.
			freBytesArray.setProperty( "length", FREObject.newObject( len ) );
			freBytesArray.acquire();
			try
			{
				ByteBuffer freBytesBuf = freBytesArray.getBytes();
				((Buffer) freBytesBuf).position( 0 );
				// Multi-byte values written by the copy go low byte first.
				freBytesBuf.order( ByteOrder.LITTLE_ENDIAN );

				ctx.getCameraDevice().getFrameBytes( freBytesBuf );
			}
			finally
			{
				freBytesArray.release();
			}

			result = FREObject.newObject( 0 );
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
