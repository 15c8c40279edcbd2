/*
 * The first test opens camera 0 and checks that each setter, fed ActionScript constant strings,
 * writes the matching Android value into the open camera's parameters. The second checks that
 * every setter answers false when no camera is open. The support queries run with no camera open,
 * against parameters set on camera 0 beforehand, and take the device id as "0" or as an empty
 * string.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;

import org.junit.Test;

/**
 * The setters change the open camera's parameters, with the ActionScript constants mapped by
 * CameraHelper; the support queries read a camera's parameters.
 */
public class SettingsTest extends ExtensionFixture
{

	@Test
	public void theSettersChangeTheOpenCamerasParameters() throws Exception
	{
		initialise();
		// Parameters changed here stay with the open camera, so marking both auto locks as
		// supported lets the lock modes below take effect.
		parameters().set( "auto-exposure-lock-supported", "true" );
		parameters().set( "auto-whitebalance-lock-supported", "true" );

		// Flash modes pass through as Android's own strings, while the other setters take
		// colon-separated ActionScript names.
		assertTrue( call( "setFlashMode", Camera.Parameters.FLASH_MODE_ON ).getAsBool() );
		assertEquals( Camera.Parameters.FLASH_MODE_ON, parameters().getFlashMode() );

		// The continuous focus name maps to Android's continuous-video focus mode.
		assertTrue( call( "setFocusMode", "focus:mode:continuous" ).getAsBool() );
		assertEquals( Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters().getFocusMode() );

		assertTrue( call( "setWhiteBalanceMode", "white:balance:mode:locked" ).getAsBool() );
		assertTrue( parameters().getAutoWhiteBalanceLock() );
		// The locked white balance mode sets the lock. The continuous one clears it and sets auto
		// white balance.
		assertTrue( call( "setWhiteBalanceMode", "white:balance:mode:continuous" ).getAsBool() );
		assertFalse( parameters().getAutoWhiteBalanceLock() );
		assertEquals( Camera.Parameters.WHITE_BALANCE_AUTO, parameters().getWhiteBalance() );

		assertTrue( call( "setExposureMode", "exposure:mode:locked" ).getAsBool() );
		assertTrue( parameters().getAutoExposureLock() );
		assertTrue( call( "setExposureMode", "exposure:mode:auto" ).getAsBool() );
		assertFalse( parameters().getAutoExposureLock() );

		// Each point of interest becomes a 100 by 100 area with the point as its top-left corner,
		// so 10,20 gives 10,20 to 110,120.
		assertTrue( call( "setFocusPointOfInterest", 10.0, 20.0 ).getAsBool() );
		Rect focus = parameters().getFocusAreas().get( 0 ).rect;
		assertEquals( "10,20,110,120", focus.left + "," + focus.top + "," + focus.right + "," + focus.bottom );
		assertTrue( call( "setExposurePointOfInterest", 30.0, 40.0 ).getAsBool() );
		Rect metering = parameters().getMeteringAreas().get( 0 ).rect;
		assertEquals( "30,40,130,140", metering.left + "," + metering.top + "," + metering.right + "," + metering.bottom );
	}


	@Test
	public void theSettersAnswerFalseWithNoCameraOpen() throws Exception
	{
		// There is no initialise here, so no camera is open.
		assertFalse( call( "setMode", mode( CameraMode.PRESET_PHOTO, 0, 0 ) ).getAsBool() );
		assertFalse( call( "setFlashMode", Camera.Parameters.FLASH_MODE_ON ).getAsBool() );
		assertFalse( call( "setFocusMode", "focus:mode:auto" ).getAsBool() );
		assertFalse( call( "setWhiteBalanceMode", "white:balance:mode:auto" ).getAsBool() );
		assertFalse( call( "setExposureMode", "exposure:mode:locked" ).getAsBool() );
		assertFalse( call( "setFocusPointOfInterest", 10.0, 20.0 ).getAsBool() );
		assertFalse( call( "setExposurePointOfInterest", 10.0, 20.0 ).getAsBool() );
	}


	@Test
	public void theSupportQueriesReadTheCamerasParameters() throws Exception
	{
		// The camera is opened and released so its focus and white balance lists stay on camera 0
		// for the queries' own open.
		Camera camera = Camera.open( 0 );
		camera.getParameters().set( "focus-mode-values", "auto,continuous-video" );
		camera.getParameters().set( "whitebalance-values", "auto,daylight" );
		camera.release();

		assertTrue( call( "isFocusSupported", "focus:mode:continuous", "0" ).getAsBool() );
		assertFalse( call( "isFocusSupported", "focus:mode:locked", "" ).getAsBool() );
		assertTrue( call( "isWhiteBalanceSupported", "white:balance:mode:auto", "" ).getAsBool() );
		// This test does not mark the auto exposure lock as supported, so the locked exposure mode
		// is refused while auto is accepted.
		assertFalse( call( "isExposureSupported", "exposure:mode:locked", "0" ).getAsBool() );
		assertTrue( call( "isExposureSupported", "exposure:mode:auto", "0" ).getAsBool() );
		// Flash support follows the flash system feature: turning it off makes the answer false
		// for the same camera. Torch is false here even though flash is reported.
		assertTrue( call( "isFlashSupported", "0" ).getAsBool() );
		assertFalse( call( "isTorchSupported", "" ).getAsBool() );

		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA_FLASH, false );
		assertFalse( call( "isFlashSupported", "0" ).getAsBool() );
	}

}
