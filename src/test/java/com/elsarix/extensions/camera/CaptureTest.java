package com.elsarix.extensions.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREBitmapData;
import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * Taking a picture with the photo preset (800x600): the camera hands over a JPEG, and the app gets
 * it back decoded.
 */
public class CaptureTest extends ExtensionFixture
{

	@Test
	public void aCapturedPictureIsDecodedForTheApp() throws Exception
	{
		capture( ExifInterface.ORIENTATION_ROTATE_90, false );

		assertEquals( 800, call( "getCapturedImageWidth" ).getAsInt() );
		assertEquals( 600, call( "getCapturedImageHeight" ).getAsInt() );
		assertEquals( 90, call( "getCapturedImageOrientation" ).getAsInt() );
		FREBitmapData bitmap = FREBitmapData.newBitmapData( 800, 600 );
		assertTrue( call( "getCapturedImage", bitmap ).getAsBool() );
		bitmap.acquire();
		ByteBuffer bits = bitmap.getBits();
		for (int offset : new int[] { 0, (800 * 600 - 1) * 4 })
		{
			assertEquals( 255, bits.get( offset ) & 0xff, 2 );
			assertEquals( 0, bits.get( offset + 1 ) & 0xff, 2 );
			assertEquals( 0, bits.get( offset + 2 ) & 0xff, 2 );
			assertEquals( 255, bits.get( offset + 3 ) & 0xff );
		}
		// The preview runs again, and nothing went to the camera roll.
		assertTrue( shadowOf( JpegCamera.opened ).isPreviewing() );
		assertEquals( 0, cameraRoll().length );
	}


	@Test
	public void aPictureWithoutAnOrientationTagIsUpright() throws Exception
	{
		capture( ExifInterface.ORIENTATION_UNDEFINED, false );

		assertEquals( 0, call( "getCapturedImageOrientation" ).getAsInt() );
	}


	@Test
	public void aPictureForTheCameraRollIsSavedAsItCame() throws Exception
	{
		capture( ExifInterface.ORIENTATION_UNDEFINED, true );
		for (int i = 0; i < 500 && cameraRoll().length == 0; i++)
		{
			Thread.sleep( 10 );
		}

		File[] saved = cameraRoll();
		assertEquals( 1, saved.length );
		assertTrue( saved[0].getName().endsWith( ".jpg" ) );
		assertArrayEquals( JpegCamera.picture, Files.readAllBytes( saved[0].toPath() ) );
	}


	@Test
	public void aPictureWaitingOnFocusIsTakenEvenWhenTheFocusFails() throws Exception
	{
		initialise();
		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.RED, ExifInterface.ORIENTATION_UNDEFINED );

		assertTrue( call( "captureImage", false, "", true ).getAsBool() );
		assertTrue( shadowOf( JpegCamera.opened ).hasRequestedAutoFocus() );
		assertEquals( 1, runtime.count( "camera:focus:start" ) );
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 0, runtime.count( "camera:image:captured" ) );

		shadowOf( JpegCamera.opened ).invokeAutoFocusCallback( false, JpegCamera.opened );

		assertTrue( runtime.awaitEvent( "camera:image:captured" ) );
		assertEquals( 0, runtime.count( "camera:focus:complete" ) );
	}


	/** Takes a red picture with the given EXIF orientation, without waiting on focus. */
	private void capture( int orientation, boolean saveToCameraRoll ) throws Exception
	{
		initialise();
		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.RED, orientation );

		assertTrue( call( "captureImage", saveToCameraRoll, "", false ).getAsBool() );
		assertTrue( runtime.awaitEvent( "camera:image:captured" ) );
	}

	private static File[] cameraRoll()
	{
		File[] files = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ).listFiles();
		return (files != null) ? files : new File[0];
	}

}
