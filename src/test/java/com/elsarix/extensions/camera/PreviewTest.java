/*
 * The tests drive the camera's life through the extension. initialise opens camera 0 and picks
 * picture and preview sizes from a mode, but the preview starts only once the runtime reports its
 * surface ready. Frames pushed through the runtime as NV21 come back from getFrameBuffer as RGBA,
 * and release closes the camera and removes its view. Most tests use the fixture's initialise,
 * which asks for camera 0 with frame reading on and then marks the surface ready.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Test;

import java.nio.ByteBuffer;

/**
 * Opening the camera, its modes, the frame buffer and release. The camera lists picture sizes
 * 320x240, 640x480 and 800x600, and preview sizes 320x240 and 640x480.
 */
public class PreviewTest extends ExtensionFixture
{

	@Test
	public void initialiseStartsThePreviewBehindTheStageOnceTheSurfaceIsReady() throws Exception
	{
		// A plain view is added to the content before initialise, so the test can see where the
		// camera's view is inserted relative to it.
		ViewGroup content = activity.findViewById( android.R.id.content );
		View stage = new View( activity );
		content.addView( stage );

		assertTrue( call( "initialise", object( "deviceId", "0", "presetMode", "", "enableFrameBuffer", false,
				"prepareForCapture", true, "frameBufferWidth", 600, "frameBufferHeight", 500,
				"cameraMode", mode( CameraMode.PRESET_PHOTO, 0, 0 ) ) ).getAsBool() );
		// The camera is open after initialise but does not preview until surfaceReady.
		assertFalse( shadowOf( JpegCamera.opened ).isPreviewing() );
		runtime.surfaceReady();

		assertTrue( shadowOf( JpegCamera.opened ).isPreviewing() );
		// The camera view goes in at index 0, before the existing view, which puts it behind it in
		// drawing order.
		assertTrue( content.getChildAt( 0 ) instanceof CameraDevice );
		assertEquals( stage, content.getChildAt( 1 ) );
		// With the photo preset the camera takes its largest picture size, 800x600, and a 640x480
		// preview.
		assertEquals( 640, parameters().getPreviewSize().width );
		assertEquals( 800, parameters().getPictureSize().width );
	}


	@Test
	public void initialiseWithAnUnknownPresetFailsAndReleasesTheCamera() throws Exception
	{
		// An unknown mode name makes initialise answer false, and the camera opened for it is
		// released.
		assertFalse( initialise( mode( "camera:mode:unknown", 0, 0 ), 640, 480 ) );

		assertTrue( shadowOf( JpegCamera.opened ).isReleased() );
	}


	@Test
	public void aCustomModeFromActionScriptIsMatchedBySize() throws Exception
	{
		// getAsString hands over a new String, never the constant itself.
		String custom = new StringBuilder( CameraMode.CUSTOM ).toString();

		// 700x500 is nearest by area to 640x480.
		assertTrue( initialise( mode( custom, 700, 500 ), 640, 480 ) );
		// 700x500 is 350000 in area: 640x480 (307200) is 42800 off and 800x600 (480000) is 130000
		// off, so 640x480 is chosen.
		assertEquals( 640, parameters().getPictureSize().width );

		// For a custom mode, isModeSupported accepts only a listed size: 800x600 is listed and
		// 700x500 is not, though initialise took it by nearest area.
		assertTrue( call( "isModeSupported", mode( custom, 800, 600 ), "" ).getAsBool() );
		assertFalse( call( "isModeSupported", mode( custom, 700, 500 ), "" ).getAsBool() );

		// 900x700 is 630000 in area, which is 150000 off 800x600 and 322800 off 640x480, so
		// setMode picks 800x600 and the captured height follows as 600.
		assertTrue( call( "setMode", mode( custom, 900, 700 ) ).getAsBool() );
		assertEquals( 800, parameters().getPictureSize().width );
		assertEquals( 600, call( "getCapturedImageHeight" ).getAsInt() );
	}


	@Test
	public void getModesListsThePictureSizesThenThePresetsTheCameraHas() throws Exception
	{
		FREArray modes = (FREArray) call( "getModes", "0" );

		// Custom entries come first, one per picture size in the camera's order. Then come the
		// presets with the sizes they resolve to, photo at the largest picture size and low at the
		// smallest.
		String[] expected = { CameraMode.CUSTOM + " 320x240", CameraMode.CUSTOM + " 640x480", CameraMode.CUSTOM + " 800x600",
				CameraMode.PRESET_PHOTO + " 800x600", CameraMode.PRESET_HIGH + " 640x480", CameraMode.PRESET_MEDIUM + " 640x480",
				CameraMode.PRESET_LOW + " 320x240", CameraMode.PRESET_640x480 + " 640x480" };
		assertEquals( expected.length, modes.getLength() );
		for (int i = 0; i < expected.length; i++)
		{
			FREObject mode = modes.getObjectAt( i );
			assertEquals( expected[i], mode.getProperty( "mode" ).getAsString() + " "
					+ mode.getProperty( "width" ).getAsInt() + "x" + mode.getProperty( "height" ).getAsInt() );
		}
		// getModes opens the camera to read it and releases it before answering.
		assertTrue( shadowOf( JpegCamera.opened ).isReleased() );
	}


	@Test
	public void getFrameBufferHoldsThePreviewFrameAsRGBA() throws Exception
	{
		// Camera 0 gets a 4x2 preview size, kept for the extension's own open, so the 4x2 frame
		// buffer asked for below exists as a preview size.
		Camera camera = Camera.open( 0 );
		camera.getParameters().set( "preview-size-values", "4x2,640x480" );
		camera.release();
		initialise( mode( CameraMode.PRESET_LOW, 0, 0 ), 4, 2 );

		// The left 2x2 block is red (Y 81, V 240, U 90), the right one blue (Y 41, V 110, U 240).
		byte[] nv21 = { 81, 81, 41, 41, 81, 81, 41, 41, (byte) 240, 90, 110, (byte) 240 };
		// The 12 bytes are a 4x2 NV21 frame: eight Y values row by row, then one V,U pair for each
		// 2x2 block.
		assertTrue( runtime.previewFrame( nv21 ) );
		FREByteArray bytes = FREByteArray.newByteArray();
		assertEquals( 0, call( "getFrameBuffer", bytes ).getAsInt() );

		// getFrameBuffer sizes the ByteArray to width times height times 4, here 4*2*4 = 32 bytes,
		// and answers 0.
		assertEquals( 4 * 2 * 4, bytes.getLength() );
		bytes.acquire();
		ByteBuffer rgba = bytes.getBytes();
		for (int pixel = 0; pixel < 8; pixel++)
		{
			// Columns 0 and 1 of each row are red and 2 and 3 blue. Colour channels may be off by
			// 2 from YUV rounding, while alpha must be exactly 255.
			boolean red = (pixel % 4) < 2;
			assertEquals( red ? 255 : 0, rgba.get( pixel * 4 ) & 0xff, 2 );
			assertEquals( 0, rgba.get( pixel * 4 + 1 ) & 0xff, 2 );
			assertEquals( red ? 0 : 255, rgba.get( pixel * 4 + 2 ) & 0xff, 2 );
			assertEquals( 255, rgba.get( pixel * 4 + 3 ) & 0xff );
		}
	}


	@Test
	public void releaseClosesTheCameraAndDetachesItsView() throws Exception
	{
		initialise();
		Camera camera = JpegCamera.opened;

		assertTrue( call( "release" ).getAsBool() );

		assertTrue( shadowOf( camera ).isReleased() );
		// This test adds no view of its own, so an empty content means the camera's view was
		// removed. A second release answers false with nothing open.
		assertEquals( 0, ((ViewGroup) activity.findViewById( android.R.id.content )).getChildCount() );
		assertFalse( call( "release" ).getAsBool() );
	}

}
