/*
 * Tests the capture path through ExtensionFixture's initialise, call and runtime. Each test
 * initialises, puts a JPEG made by JpegCamera.encode in JpegCamera.picture, calls captureImage,
 * and waits for camera:image:captured before reading results. Frame threads are found by scanning
 * every thread's stack for CameraDevice.run, and the tests compare them against a snapshot taken
 * before, so threads left by other tests do not count. Waits poll every 10 ms for at most five
 * seconds.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREBitmapData;
import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
		// The EXIF tag ROTATE_90 comes back as 90 degrees, while the width and height stay those
		// of the JPEG as encoded.
		assertEquals( 90, call( "getCapturedImageOrientation" ).getAsInt() );
		FREBitmapData bitmap = FREBitmapData.newBitmapData( 800, 600 );
		assertTrue( call( "getCapturedImage", bitmap ).getAsBool() );
		bitmap.acquire();
		ByteBuffer bits = bitmap.getBits();
		// Checks the first pixel and the last pixel, at offset (800*600-1)*4 = 1919996.
		for (int offset : new int[] { 0, (800 * 600 - 1) * 4 })
		{
			// JPEG compression shifts colours slightly, hence the tolerance of 2; red in RGBA
			// order is 255, 0, 0, while alpha must be exactly 255.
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
		// With ORIENTATION_UNDEFINED, encode writes no EXIF tag at all.
		capture( ExifInterface.ORIENTATION_UNDEFINED, false );

		assertEquals( 0, call( "getCapturedImageOrientation" ).getAsInt() );
	}


	@Test
	public void aPictureForTheCameraRollIsSavedAsItCame() throws Exception
	{
		capture( ExifInterface.ORIENTATION_UNDEFINED, true );
		// The save runs in a background task that sends no event, so the test polls the folder for
		// up to five seconds.
		for (int i = 0; i < 500 && cameraRoll().length == 0; i++)
		{
			Thread.sleep( 10 );
		}

		File[] saved = cameraRoll();
		assertEquals( 1, saved.length );
		assertTrue( saved[0].getName().endsWith( ".jpg" ) );
		// The saved file must hold the camera's bytes unchanged, not a re-encoded picture.
		assertArrayEquals( JpegCamera.picture, Files.readAllBytes( saved[0].toPath() ) );
	}


	@Test
	public void aPictureWaitingOnFocusIsTakenEvenWhenTheFocusFails() throws Exception
	{
		initialise();
		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.RED, ExifInterface.ORIENTATION_UNDEFINED );

		// The last argument true makes capture wait on autofocus, so no picture is taken yet.
		assertTrue( call( "captureImage", false, "", true ).getAsBool() );
		assertTrue( shadowOf( JpegCamera.opened ).hasRequestedAutoFocus() );
		assertEquals( 1, runtime.count( "camera:focus:start" ) );
		// Running everything posted to the main thread shows that nothing pending would capture
		// before focus ends.
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( 0, runtime.count( "camera:image:captured" ) );

		// Reports the focus as failed.
		shadowOf( JpegCamera.opened ).invokeAutoFocusCallback( false, JpegCamera.opened );

		assertTrue( runtime.awaitEvent( "camera:image:captured" ) );
		// The picture is still taken after a failed focus, yet no focus:complete event is sent.
		assertEquals( 0, runtime.count( "camera:focus:complete" ) );
	}


	@Test
	public void aBitmapTooSmallForThePictureIsHandedBackReleased() throws Exception
	{
		capture( ExifInterface.ORIENTATION_UNDEFINED, false );
		// 10x10 is 400 bytes of pixels against 800*600*4 for the picture.
		FREBitmapData bitmap = FREBitmapData.newBitmapData( 10, 10 );

		assertNull( call( "getCapturedImage", bitmap ) );

		assertEquals( 1, runtime.count( "camera:error" ) );
		try
		{
			// getBits throws IllegalStateException on a bitmap that is not acquired, which proves
			// the function released it.
			bitmap.getBits();
			fail( "the bitmap is still acquired" );
		}
		catch (IllegalStateException expected)
		{
		}
	}


	@Test
	public void oneFrameThreadRunsAfterAPictureAndNoneAfterRelease() throws Exception
	{
		Set<Thread> before = frameThreads();
		capture( ExifInterface.ORIENTATION_UNDEFINED, false );
		// A frame makes the frame thread report one.
		assertTrue( runtime.previewFrame( new byte[640 * 480 * 3 / 2] ) );

		assertEquals( 1, awaitFrameThreads( before, 1 ) );
		assertTrue( call( "release" ).getAsBool() );
		// After release, waits until no thread started since the snapshot is still running.
		assertEquals( 0, awaitFrameThreads( before, 0 ) );
	}


	@Test
	public void releasingWhileThePictureDecodesLeavesThePreviewStopped() throws Exception
	{
		initialise();
		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.RED, ExifInterface.ORIENTATION_UNDEFINED );
		Camera camera = JpegCamera.opened;
		assertTrue( call( "captureImage", false, "", false ).getAsBool() );

		// Releasing while the JPEG still decodes in the background.
		assertTrue( call( "release" ).getAsBool() );

		assertTrue( runtime.awaitEvent( "camera:image:captured" ) );
		// The decode task still sends its event afterwards; its message to restart the preview
		// must leave the released camera stopped.
		assertTrue( shadowOf( camera ).isReleased() );
		assertFalse( shadowOf( camera ).isPreviewing() );
	}


	/** Takes a red picture with the given EXIF orientation, without waiting on focus. */
	private void capture( int orientation, boolean saveToCameraRoll ) throws Exception
	{
		initialise();
		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.RED, orientation );

		assertTrue( call( "captureImage", saveToCameraRoll, "", false ).getAsBool() );
		assertTrue( runtime.awaitEvent( "camera:image:captured" ) );
	}

	/** The frame threads running now. */
	private static Set<Thread> frameThreads()
	{
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
		{
			for (StackTraceElement frame : thread.getValue())
			{
				// A thread counts when any frame of its stack is CameraDevice.run; the set keeps
				// it once however many frames match.
				if (frame.getClassName().equals( CameraDevice.class.getName() ) && frame.getMethodName().equals( "run" ))
				{
					threads.add( thread.getKey() );
				}
			}
		}
		return threads;
	}

	/** How many frame threads not running before run now, once they are count or five seconds pass. */
	private static int awaitFrameThreads( Set<Thread> before, int count ) throws InterruptedException
	{
		Set<Thread> started = new HashSet<Thread>();
		for (int i = 0; i < 500; i++)
		{
			started = frameThreads();
			started.removeAll( before );
			if (started.size() == count)
			{
				break;
			}
			Thread.sleep( 10 );
		}
		// On timeout this is the last size seen, which may differ from count, so the caller's
		// assert fails.
		return started.size();
	}

	private static File[] cameraRoll()
	{
		File[] files = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ).listFiles();
		// listFiles gives null when the pictures folder does not exist, as before any save.
		return (files != null) ? files : new File[0];
	}

}
