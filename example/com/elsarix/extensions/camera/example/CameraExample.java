/*
 * Runs the extension end to end under Robolectric on a faked two-camera phone, printing each
 * answer. The activity and the camera infos are set up first, then AirRuntime loads the extension
 * and calls its functions by name. The order matters: surfaceReady only reaches SurfaceViews
 * already in the content view, so it follows initialise. JpegCamera.picture is set before
 * captureImage, because the shadow's takePicture hands over whatever that field holds. The
 * captured image is read only after awaitEvent has seen camera:image:captured.
 */
package com.elsarix.extensions.camera.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * An app on a phone with a back camera with flash and a front camera: it loads the extension as
 * the AIR runtime does and calls its functions as the app's ActionScript would, printing each
 * result and each status event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraExample
{

	@Test
	public void run() throws Exception
	{
		// setup() takes the activity through create, start and resume, so its content view exists
		// for the extension to add views to.
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Declares camera and flash hardware in the shadow package manager for any code that asks
		// it about features.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA, true );
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_FLASH, true );
		// Camera ids 0 and 1 here are the ids that deviceId strings such as "0" refer to later;
		// the back camera's sensor is at 90 degrees.
		addCamera( 0, Camera.CameraInfo.CAMERA_FACING_BACK, 90 );
		addCamera( 1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270 );

		// AirRuntime reads extension.xml by relative path, so the example must run from the folder
		// that holds it.
		AirRuntime runtime = new AirRuntime( activity );
		print( "version", runtime.call( "version" ) );
		print( "isSupported", runtime.call( "isSupported" ) );
		print( "getAvailableDevices", runtime.call( "getAvailableDevices" ) );
		print( "getModes", runtime.call( "getModes", FREObject.newObject( "0" ) ) );

		// An ActionScript Object with the same fields as CameraMode; width and height stay 0
		// because a preset names the size.
		FREObject cameraMode = FREObject.newObject( "Object", null );
		cameraMode.setProperty( "mode", FREObject.newObject( "camera:mode:photo" ) );
		cameraMode.setProperty( "type", FREObject.newObject( "camera:type:picture" ) );
		cameraMode.setProperty( "width", FREObject.newObject( 0 ) );
		cameraMode.setProperty( "height", FREObject.newObject( 0 ) );
		FREObject options = FREObject.newObject( "Object", null );
		options.setProperty( "deviceId", FREObject.newObject( "0" ) );
		options.setProperty( "presetMode", FREObject.newObject( "" ) );
		options.setProperty( "enableFrameBuffer", FREObject.newObject( true ) );
		options.setProperty( "prepareForCapture", FREObject.newObject( true ) );
		options.setProperty( "frameBufferWidth", FREObject.newObject( 640 ) );
		options.setProperty( "frameBufferHeight", FREObject.newObject( 480 ) );
		options.setProperty( "cameraMode", cameraMode );
		print( "initialise", runtime.call( "initialise", options ) );
		// Fires surfaceCreated and surfaceChanged by hand, since Robolectric has no window to
		// create surfaces.
		runtime.surfaceReady();

		// A mid-grey 640x480 NV21 frame
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// All bytes 128 give Y 128 and V, U 128; through ImageConversion's formula that is
		// (128-16)*1192 = 133504, and 133504 >> 10 = 130 in each of R, G and B.
		Arrays.fill( frame, (byte) 128 );
		// Resends the frame every 10 ms until the frame thread reports one; the boolean answer is
		// ignored here.
		runtime.previewFrame( frame );
		FREByteArray frameBuffer = FREByteArray.newByteArray();
		print( "getFrameBuffer", runtime.call( "getFrameBuffer", frameBuffer ) );
		// The byte array must be acquired before getBytes and released after, as with the bitmap
		// below.
		frameBuffer.acquire();
		printPixel( "frame buffer", frameBuffer.getBytes() );
		frameBuffer.release();

		JpegCamera.picture = JpegCamera.encode( 800, 600, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90 );
		// The arguments are save to camera roll, file name and wait on focus; all off here, so the
		// picture is taken at once.
		print( "captureImage", runtime.call( "captureImage", FREObject.newObject( false ), FREObject.newObject( "" ), FREObject.newObject( false ) ) );
		runtime.awaitEvent( "camera:image:captured" );
		FREObject width = runtime.call( "getCapturedImageWidth" );
		FREObject height = runtime.call( "getCapturedImageHeight" );
		print( "getCapturedImageWidth", width );
		print( "getCapturedImageHeight", height );
		print( "getCapturedImageOrientation", runtime.call( "getCapturedImageOrientation" ) );
		// The bitmap is sized from the reported width and height; a smaller one gets null back and
		// a camera:error event.
		FREBitmapData picture = FREBitmapData.newBitmapData( width.getAsInt(), height.getAsInt() );
		print( "getCapturedImage", runtime.call( "getCapturedImage", picture ) );
		picture.acquire();
		printPixel( "picture", picture.getBits() );
		picture.release();

		print( "release", runtime.call( "release" ) );
		// Dispose only after release, once the context has closed the camera.
		runtime.extension.dispose();
	}


	/**
	 * Registers the info under that id in ShadowCamera, where the shadow's open and getCameraInfo
	 * find it.
	 */
	private static void addCamera( int id, int facing, int orientation )
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo( id, info );
	}

	private static void print( String function, FREObject result )
	{
		System.out.println( function + " -> " + result );
	}

	private static void printPixel( String name, ByteBuffer bytes )
	{
		// Masking with 0xff prints each byte as 0 to 255 instead of a signed value.
		System.out.println( String.format( "%s: %d bytes, first pixel RGBA %d,%d,%d,%d", name, bytes.capacity(),
				bytes.get( 0 ) & 0xff, bytes.get( 1 ) & 0xff, bytes.get( 2 ) & 0xff, bytes.get( 3 ) & 0xff ) );
	}

}
