/*
 * Opens a camera with settings read from one options object: device id, frame buffer switch and
 * size, a camera mode and whether to prepare for capture. These become an integer id and two
 * CameraMode objects passed to the device's initialise, whose boolean is returned, or null if any
 * read, parse or call throws.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraInitialiseFunction
		implements FREFunction 
{
	public static String TAG = CameraInitialiseFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		 FREUtils.log( TAG, "call" ) ;
		 FREObject result = null;
		 try
		 {
			 CameraContext ctx = (CameraContext)context;
			 
			 String  deviceId 			 = args[0].getProperty( "deviceId"    ).getAsString();
             // presetMode is read and logged but is not passed to initialise.
             String  presetMode          = args[0].getProperty( "presetMode"  ).getAsString();
			 Boolean enableFrameBuffer 	 = args[0].getProperty( "enableFrameBuffer" ).getAsBool();
             Boolean prepareForCapture   = args[0].getProperty( "prepareForCapture" ).getAsBool();
			 int     frameBufferWidth	 = args[0].getProperty( "frameBufferWidth"  ).getAsInt();
			 int     frameBufferHeight 	 = args[0].getProperty( "frameBufferHeight" ).getAsInt();

			 // Only width and height are set on this mode; its other fields keep their defaults.
			 CameraMode frameBufferMode = new CameraMode();
			 frameBufferMode.width = frameBufferWidth;
			 frameBufferMode.height = frameBufferHeight;

             CameraMode cameraMode = CameraHelper.GetModeFromObject( args[0].getProperty("cameraMode") );

			 int cameraId = -1;
			 if (!deviceId.equals(""))
			 	cameraId = Integer.parseInt( deviceId );

			 // Logging comes after parsing, so a bad deviceId such as "a" throws before anything
			 // is logged, while "1" logs as deviceId=[1]1.
			 FREUtils.log( TAG, String.format( "deviceId=[%d]%s;presetMode=%s;enableFrameBuffer=%b;width=%d;height=%d",
			 		cameraId, deviceId, presetMode, enableFrameBuffer, frameBufferWidth, frameBufferHeight ) );
             result = FREObject.newObject( ctx.getCameraDevice().initialise( cameraId, enableFrameBuffer, frameBufferMode, cameraMode, prepareForCapture ) );
		 }
		 catch (Exception e) 
		 {
			 FREUtils.handleException( context, e );
		 }
		 return result;
	}

}
