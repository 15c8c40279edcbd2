package com.elsarix.extensions.camera.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Exif
{
	public static String TAG = Exif.class.getSimpleName();


	/**
	 * The rotation in degrees (0, 90, 180 or 270) that the JPEG's EXIF orientation tag gives; 0
	 * with no tag, no EXIF data or data that does not read.
	 */
	public static int getOrientation( byte[] jpeg )
	{
		try
		{
			ExifInterface exif = new ExifInterface( new ByteArrayInputStream( jpeg ) );
			switch (exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL ))
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		}
		catch (IOException e)
		{
			FREUtils.log( TAG, "no EXIF data: " + e.getMessage() );
			return 0;
		}
	}

}
