/*
 * The tests start and stop video recording through the extension. They check, through the last
 * MediaRecorder prepared, that it records from the open camera to an mp4 file and that the camera
 * is handed back when recording stops. Recording needs an open camera, so the tests that record
 * call initialise first.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;

import com.elsarix.extensions.camera.example.JpegCamera;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

/**
 * Video recording from the open camera, with Robolectric's MediaRecorder as the encoder.
 */
@Config(shadows = { JpegCamera.class, RecordingTest.LastRecorder.class })
public class RecordingTest extends ExtensionFixture
{

	/** Robolectric's MediaRecorder, remembering the one prepared last. */
	@Implements(MediaRecorder.class)
	public static class LastRecorder extends ShadowMediaRecorder
	{
		/**
		 * The field is static so a test can reach the shadow of a recorder the extension built
		 * itself; each prepare replaces it.
		 */
		static ShadowMediaRecorder prepared;

		@Implementation
		@Override
		protected void prepare()
		{
			// It is set before the real prepare, so the shadow is kept even if prepare throws.
			prepared = this;
			super.prepare();
		}
	}


	@Test
	public void startThenStopRecordsTheCameraAndHandsItBack() throws Exception
	{
		initialise();
		Camera camera = JpegCamera.opened;

		assertTrue( call( "startRecordingVideo" ).getAsBool() );
		// While recording, the camera is unlocked for MediaRecorder. The recorder must hold the
		// camera opened by initialise, with the camera as its video source.
		assertFalse( shadowOf( camera ).isLocked() );
		ShadowMediaRecorder recorder = LastRecorder.prepared;
		assertEquals( ShadowMediaRecorder.STATE_RECORDING, recorder.getState() );
		assertEquals( camera, recorder.getCamera() );
		assertEquals( MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource() );
		// The file goes in the public Pictures directory with an mp4 name. A second start while
		// recording answers false.
		File output = new File( recorder.getOutputPath() );
		assertEquals( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), output.getParentFile() );
		assertTrue( output.getName().endsWith( ".mp4" ) );
		assertFalse( call( "startRecordingVideo" ).getAsBool() );

		assertTrue( call( "stopRecordingVideo" ).getAsBool() );
		// Stopping releases the recorder and locks the camera again, and a second stop finds
		// nothing to stop.
		assertEquals( ShadowMediaRecorder.STATE_RELEASED, recorder.getState() );
		assertTrue( shadowOf( camera ).isLocked() );
		assertFalse( call( "stopRecordingVideo" ).getAsBool() );
	}


	@Test
	public void releaseStopsARecordingBeforeClosingTheCamera() throws Exception
	{
		initialise();
		call( "startRecordingVideo" );

		// release alone is enough to stop and release a running recorder.
		call( "release" );

		assertEquals( ShadowMediaRecorder.STATE_RELEASED, LastRecorder.prepared.getState() );
	}


	@Test
	public void startWithNoCameraOpenAnswersFalse() throws Exception
	{
		assertFalse( call( "startRecordingVideo" ).getAsBool() );
	}

}
