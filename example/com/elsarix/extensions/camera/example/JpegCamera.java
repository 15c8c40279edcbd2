package com.elsarix.extensions.camera.example;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Robolectric's camera, which here also remembers the camera opened last and, when a picture is
 * taken, stops the preview and hands over the JPEG in {@link #picture}, as a device's camera does.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera
{
	public static Camera	opened	= null;
	public static byte[]	picture	= new byte[0];

	@RealObject
	private Camera _camera;


	@Implementation
	protected static Camera open( int cameraId )
	{
		opened = ShadowCamera.open( cameraId );
		return opened;
	}

	@Implementation
	protected static Camera open()
	{
		opened = ShadowCamera.open();
		return opened;
	}

	@Implementation
	@Override
	protected void takePicture( Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg )
	{
		_camera.stopPreview();
		jpeg.onPictureTaken( picture, _camera );
	}


	/**
	 * A width by height JPEG in one colour, with an EXIF orientation tag unless orientation is
	 * ExifInterface.ORIENTATION_UNDEFINED.
	 */
	public static byte[] encode( int width, int height, int color, int orientation ) throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		bitmap.eraseColor( color );
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress( Bitmap.CompressFormat.JPEG, 100, jpeg );
		if (orientation == ExifInterface.ORIENTATION_UNDEFINED)
		{
			return jpeg.toByteArray();
		}

		File file = File.createTempFile( "picture", ".jpg" );
		Files.write( file.toPath(), jpeg.toByteArray() );
		ExifInterface exif = new ExifInterface( file.getPath() );
		exif.setAttribute( ExifInterface.TAG_ORIENTATION, String.valueOf( orientation ) );
		exif.saveAttributes();
		byte[] tagged = Files.readAllBytes( file.toPath() );
		file.delete();
		return tagged;
	}

}
