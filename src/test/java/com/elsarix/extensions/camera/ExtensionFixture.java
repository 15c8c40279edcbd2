package com.elsarix.extensions.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.example.AirRuntime;
import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * A phone with a back camera (id 0) with flash, and the extension loaded by the runtime player
 * onto its Activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public abstract class ExtensionFixture
{
	protected Activity		activity;
	protected AirRuntime	runtime;


	@Before
	public void loadExtension() throws Exception
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA, true );
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_FLASH, true );
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo( 0, back );
		runtime = new AirRuntime( activity );
	}


	/** Calls a function with Java values as its ActionScript arguments. */
	protected FREObject call( String name, Object... args ) throws Exception
	{
		FREObject[] values = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			values[i] = value( args[i] );
		}
		return runtime.call( name, values );
	}

	/** An ActionScript Object with the given property names and Java values. */
	protected static FREObject object( Object... namesAndValues ) throws Exception
	{
		FREObject object = FREObject.newObject( "Object", null );
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			object.setProperty( (String) namesAndValues[i], value( namesAndValues[i + 1] ) );
		}
		return object;
	}

	private static FREObject value( Object value ) throws Exception
	{
		return (value instanceof FREObject) ? (FREObject) value
				: (value instanceof String) ? FREObject.newObject( (String) value )
				: (value instanceof Boolean) ? FREObject.newObject( (Boolean) value )
				: (value instanceof Integer) ? FREObject.newObject( (Integer) value )
				: FREObject.newObject( (Double) value );
	}

	protected static FREObject mode( String mode, int width, int height ) throws Exception
	{
		return object( "mode", mode, "type", CameraMode.TYPE_PICTURE, "width", width, "height", height );
	}

	/** initialise on camera 0 with frame reading at the given size, then the surface is ready. */
	protected boolean initialise( FREObject pictureMode, int frameWidth, int frameHeight ) throws Exception
	{
		boolean initialised = call( "initialise", object( "deviceId", "0", "presetMode", "", "enableFrameBuffer", true,
				"prepareForCapture", true, "frameBufferWidth", frameWidth, "frameBufferHeight", frameHeight,
				"cameraMode", pictureMode ) ).getAsBool();
		runtime.surfaceReady();
		return initialised;
	}

	protected void initialise() throws Exception
	{
		assertTrue( initialise( mode( CameraMode.PRESET_PHOTO, 0, 0 ), 640, 480 ) );
	}

	/** The parameters of the camera that the extension opened last; changes to them stay. */
	protected static Camera.Parameters parameters()
	{
		return JpegCamera.opened.getParameters();
	}

}
