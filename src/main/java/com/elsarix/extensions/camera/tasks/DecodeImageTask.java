package com.elsarix.extensions.camera.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.elsarix.extensions.camera.CameraExtension;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * Decodes a JPEG off the UI thread into the picture buffer, RGBA at 4 bytes a pixel, as much as
 * fits. Then, on the UI thread, tells ActionScript that the picture is ready and has the handler
 * restart the preview. Data that does not decode leaves the buffer as it is.
 */
public class DecodeImageTask extends AsyncTask<byte[], Void, Void>
{
	public static String TAG = DecodeImageTask.class.getSimpleName();

	private final byte[]	_pictureData;
	private final Handler	_handler;


	public DecodeImageTask( byte[] pictureData, Handler handler )
	{
		_pictureData = pictureData;
		_handler = handler;
	}


	@Override
	protected Void doInBackground( byte[]... jpeg )
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray( jpeg[0], 0, jpeg[0].length );
		if (bitmap == null)
		{
			FREUtils.log( TAG, "the picture did not decode" );
			return null;
		}

		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels( pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		bitmap.recycle();

		int count = Math.min( pixels.length, _pictureData.length / 4 );
		for (int i = 0; i < count; i++)
		{
			// ARGB colour ints to R, G, B, A bytes
			_pictureData[i * 4]     = (byte) (pixels[i] >> 16);
			_pictureData[i * 4 + 1] = (byte) (pixels[i] >> 8);
			_pictureData[i * 4 + 2] = (byte) pixels[i];
			_pictureData[i * 4 + 3] = (byte) (pixels[i] >>> 24);
		}
		return null;
	}


	@Override
	protected void onPostExecute( Void result )
	{
		if (CameraExtension.context != null)
		{
			CameraExtension.context.dispatchStatusEventAsync( "camera:image:captured", "" );
		}
		_handler.sendEmptyMessage( 0 );
	}

}
