/*
 * Serves as the AIR native-extension context for the camera: getFunctions gives AIR the table of
 * named functions ActionScript can call. The only shared state is a single CameraDevice view,
 * built on first use. getCameraDevice builds that view and attaches it to the activity's content
 * layout. release detaches and disposes it, and dispose disposes it when the context ends. After
 * either one the field is null, so the next getCameraDevice call builds and attaches a new device.
 */
package com.elsarix.extensions.camera;

import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extensions.camera.functions.CameraCaptureImageFunction;
import com.elsarix.extensions.camera.functions.CameraGetAvailableDevicesFunction;
import com.elsarix.extensions.camera.functions.CameraGetAvailableImageFormatsFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageHeightFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageOrientationFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageWidthFunction;
import com.elsarix.extensions.camera.functions.CameraGetFrameBufferFunction;
import com.elsarix.extensions.camera.functions.CameraGetModesFunction;
import com.elsarix.extensions.camera.functions.CameraImplementationFunction;
import com.elsarix.extensions.camera.functions.CameraInitialiseFunction;
import com.elsarix.extensions.camera.functions.CameraIsExposureSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsFlashSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsFocusSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsModeSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsTorchSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsWhiteBalanceSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraReleaseFunction;
import com.elsarix.extensions.camera.functions.CameraSetDeviceFunction;
import com.elsarix.extensions.camera.functions.CameraSetExposureModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetExposurePointOfInterestFunction;
import com.elsarix.extensions.camera.functions.CameraSetFlashModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetFocusModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetFocusPointOfInterestFunction;
import com.elsarix.extensions.camera.functions.CameraSetModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetWhiteBalanceModeFunction;
import com.elsarix.extensions.camera.functions.CameraStartRecordingVideoFunction;
import com.elsarix.extensions.camera.functions.CameraStopRecordingVideoFunction;
import com.elsarix.extensions.camera.functions.CameraVersionFunction;
import com.elsarix.extensions.camera.functions.VDKFunction;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds at most one CameraDevice at a time; callers reach it through getCameraDevice so that it is
 * created when first needed.
 */
public class CameraContext extends FREContext
{
	public static String TAG						= CameraContext.class.getSimpleName();
	/**
	 * These are public static and not final, so any code in the process can read or reassign them.
	 */
	public static String	VERSION					= "2.6";
	public static String	IMPLEMENTATION			= "Android";
	
	
	public boolean v	= false;
	
	
	/**
	 * Null until getCameraDevice first runs, and null again after release or dispose; every method
	 * here checks it for null before using it.
	 */
	private CameraDevice	_cameraDevice			= null;
	
	
	
	/////////////////////////////////////////////////////////
	// CONSTRUCTOR / DESTRUCTOR
	//
	
	public CameraContext()
	{
		
	}
	
	
	@Override
	public void dispose()
	{
		// Does nothing if no device was ever created or release already cleared it.
		if (_cameraDevice != null)
		{
			_cameraDevice.dispose();
			// Clearing the field means a later getCameraDevice call builds a fresh device instead
			// of returning the disposed one.
			_cameraDevice = null;
		}
	}
	
	
	
	/**
	 * Gets or creates the camera device
	 */
	public CameraDevice getCameraDevice()
	{
		// The first call builds and attaches the view; later calls return the same instance until
		// release or dispose clears it.
		if (_cameraDevice == null)
		{
			FREUtils.log( TAG, "getCameraDevice(): Creating the camera device handler" );
			// The device is built from the AIR host activity returned by getActivity.
			_cameraDevice = new CameraDevice( getActivity() );
			
			// ViewGroup.LayoutParams takes raw pixels, so the view gets a fixed 16 by 16 pixel
			// size whatever the screen density.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            // android.R.id.content is the activity's content root; the cast assumes that root is a
            // ViewGroup.
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            
            contentView.addView( _cameraDevice, params );
			
			
			// Called only after addView, so the device already has a parent in the content view.
			FREUtils.moveToBack( _cameraDevice );
		}
		return _cameraDevice;
	}
	
	
	
	//
	// CONSTRUCTOR / DESTRUCTOR
	/////////////////////////////////////////////////////////
	
	
	
	
	
	/////////////////////////////////////////////////////////
	// ACTIONSCRIPT INTERACTION
    //
    
    

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// Builds a new map of new function objects on every call; each key is the name
		// ActionScript passes to ExtensionContext.call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put( "version", 				new CameraVersionFunction() );
		functionMap.put( "implementation", 			new CameraImplementationFunction() );
		
		functionMap.put( "isSupported", 			new CameraIsSupportedFunction() );
		// Keys must match the ActionScript side exactly, case included, and vV2 is matched as
		// written.
		functionMap.put( "vV2", 		new VDKFunction() );
		
		functionMap.put( "isFlashSupported", 		new CameraIsFlashSupportedFunction() );
		functionMap.put( "isTorchSupported", 		new CameraIsTorchSupportedFunction() );
		functionMap.put( "isModeSupported", 		new CameraIsModeSupportedFunction() );
		functionMap.put( "isExposureSupported", 	new CameraIsExposureSupportedFunction() );
		functionMap.put( "isFocusSupported", 		new CameraIsFocusSupportedFunction() );
		functionMap.put( "isWhiteBalanceSupported", new CameraIsWhiteBalanceSupportedFunction() );
		
		
		functionMap.put( "initialise", 				new CameraInitialiseFunction() );
		functionMap.put( "release", 				new CameraReleaseFunction() );
		functionMap.put( "startRecordingVideo", 	new CameraStartRecordingVideoFunction() );
		functionMap.put( "stopRecordingVideo", 		new CameraStopRecordingVideoFunction() );
		functionMap.put( "getFrameBuffer", 			new CameraGetFrameBufferFunction() );
		functionMap.put( "captureImage", 			new CameraCaptureImageFunction() );
		functionMap.put( "getCapturedImage", 		new CameraGetCapturedImageFunction() );
		functionMap.put( "getCapturedImageWidth", 	new CameraGetCapturedImageWidthFunction() );
		functionMap.put( "getCapturedImageHeight", 	new CameraGetCapturedImageHeightFunction() );
		functionMap.put( "getCapturedImageOrientation", new CameraGetCapturedImageOrientationFunction() );
		
		// When AIR invokes one of these entries, it passes this context to the function's call
		// method.
		functionMap.put( "setDevice", 				new CameraSetDeviceFunction() );
		functionMap.put( "setMode", 				new CameraSetModeFunction() );
		functionMap.put( "getModes", 				new CameraGetModesFunction() );
		functionMap.put( "getAvailableImageFormats", 	new CameraGetAvailableImageFormatsFunction() );
		functionMap.put( "getAvailableDevices", 	new CameraGetAvailableDevicesFunction() );
		functionMap.put( "setFlashMode", 			new CameraSetFlashModeFunction() );
		functionMap.put( "setFocusMode", 			new CameraSetFocusModeFunction() );
		functionMap.put( "setWhiteBalanceMode", 	new CameraSetWhiteBalanceModeFunction() );
		functionMap.put( "setExposureMode", 		new CameraSetExposureModeFunction() );
		
		functionMap.put( "setFocusPointOfInterest", 	new CameraSetFocusPointOfInterestFunction() );
		functionMap.put( "setExposurePointOfInterest", 	new CameraSetExposurePointOfInterestFunction() );
		
		
		return functionMap;
	}
	
	
	
	//
    // ACTIONSCRIPT INTERACTION
    /////////////////////////////////////////////////////////
	
	

	
	
	/**
	 * Release the camera preview
	 */
	public Boolean release()
	{
		// Returns false, with no side effects, when no device exists; true means a device was
		// released, hidden, removed and disposed.
		if (_cameraDevice != null)
		{
			_cameraDevice.release();		
						
			_cameraDevice.setVisibility( View.GONE );
			ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
			// Children are compared by identity. An Android view has at most one parent, so at
			// most one index can match.
			for (int i = 0; i < contentView.getChildCount(); i++)
			{
				if (contentView.getChildAt( i ) == _cameraDevice)
				{
					contentView.removeViewAt( i );
				}
			}
			// Disposed only after it is detached; clearing the field lets the next getCameraDevice
			// build and attach a new device.
			_cameraDevice.dispose();
			_cameraDevice = null;
			return true;
		}
		return false;
	}
	
	

}
