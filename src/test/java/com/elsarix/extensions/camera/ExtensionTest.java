/*
 * Each test calls an extension function by name through the fixture's runtime, as ActionScript
 * would. It then checks the answer, or what the call did to the phone, such as the device list, a
 * status event or the camera's release. Every test starts from the fixture's phone, a back camera
 * 0 with the camera and flash features on, and adds or turns off what it needs.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

/**
 * The functions that describe the extension and the phone's cameras, as the runtime reaches them
 * from extension.xml.
 */
public class ExtensionTest extends ExtensionFixture
{

	@Test
	public void versionAndImplementation() throws Exception
	{
		assertEquals( "2.6", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
	}


	@Test
	public void isSupportedFollowsTheBackCameraFeature() throws Exception
	{
		assertTrue( call( "isSupported" ).getAsBool() );

		// Turning the camera feature off on the same package manager changes the next answer, so
		// the feature is read again on this call and not kept from load time.
		shadowOf( activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_CAMERA, false );
		assertFalse( call( "isSupported" ).getAsBool() );
	}


	@Test
	public void getAvailableDevicesDescribesEachCameraByItsIndex() throws Exception
	{
		// A second camera is added at index 1, facing front. It is opened, given off and torch as
		// its flash modes, and released, and the test relies on those values staying for the
		// extension to read when it describes the camera.
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo( 1, front );
		Camera camera = Camera.open( 1 );
		camera.getParameters().set( "flash-mode-values", "off,torch" );
		camera.release();

		FREArray devices = (FREArray) call( "getAvailableDevices" );

		// There is one entry per camera, in index order, with the index as the string id. The back
		// camera reports flash without torch and the front one torch without flash.
		assertEquals( 2, devices.getLength() );
		FREObject back = devices.getObjectAt( 0 );
		assertEquals( "0", back.getProperty( "id" ).getAsString() );
		assertEquals( "back", back.getProperty( "position" ).getAsString() );
		assertEquals( 90, back.getProperty( "orientation" ).getAsInt() );
		assertTrue( back.getProperty( "hasFlash" ).getAsBool() );
		assertFalse( back.getProperty( "hasTorch" ).getAsBool() );
		FREObject frontDevice = devices.getObjectAt( 1 );
		assertEquals( "1", frontDevice.getProperty( "id" ).getAsString() );
		assertEquals( "front", frontDevice.getProperty( "position" ).getAsString() );
		assertFalse( frontDevice.getProperty( "hasFlash" ).getAsBool() );
		assertTrue( frontDevice.getProperty( "hasTorch" ).getAsBool() );
	}


	@Test
	public void getAvailableImageFormatsIsJpegAlone() throws Exception
	{
		FREArray formats = (FREArray) call( "getAvailableImageFormats" );

		assertEquals( 1, formats.getLength() );
		assertEquals( "jpeg", formats.getObjectAt( 0 ).getAsString() );
	}


	@Test
	public void setDeviceAnswersFalse() throws Exception
	{
		assertFalse( call( "setDevice", "0" ).getAsBool() );
	}


	@Test
	public void theLicenceKeyIsRefused() throws Exception
	{
		assertFalse( call( "vV2", "a-key" ).getAsBool() );
		assertFalse( ((CameraContext) runtime.context).v );
	}


	@Test
	public void aFailedCallAnswersNullAndReportsTheError() throws Exception
	{
		// isFlashSupported gets a string it cannot use, so the call fails: the function answers
		// null instead of throwing, and exactly one camera:error status event reaches the runtime.
		assertNull( call( "isFlashSupported", "not a number" ) );

		assertEquals( 1, runtime.count( "camera:error" ) );
	}


	@Test
	public void disposingTheExtensionReleasesTheCamera() throws Exception
	{
		initialise();
		Camera camera = JpegCamera.opened;

		runtime.extension.dispose();

		assertTrue( shadowOf( camera ).isReleased() );
	}

}
