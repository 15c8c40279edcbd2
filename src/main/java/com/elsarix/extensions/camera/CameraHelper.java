/*
 * Converts camera settings sent from ActionScript into CameraMode objects and the mode strings
 * used on the Android side.
 */
package com.elsarix.extensions.camera;

import com.adobe.fre.FREObject;

public class CameraHelper
{

	
	/**
	 * Reads a mode object with mode, type, width and height. A missing property makes getProperty
	 * return null, so the next call throws.
	 */
	static public CameraMode GetModeFromObject( FREObject modeObject ) throws Exception
	{
		CameraMode cameraMode = new CameraMode();
		cameraMode.mode   = modeObject.getProperty("mode").getAsString();
		cameraMode.type   = modeObject.getProperty("type").getAsString();
		cameraMode.width  = modeObject.getProperty("width").getAsInt();
		cameraMode.height = modeObject.getProperty("height").getAsInt();
		return cameraMode;
	}

	
	/**
	 * Matches focus constants exactly: for example, focus:mode:continuous gives continuous-video.
	 * Any other value gives an empty string, and null throws.
	 */
	static public String GetFocusModeFromMode( String constant )
	{
		String mode = "";
		if (constant.equals( "focus:mode:locked" ))
			mode = "fixed";
		else if (constant.equals( "focus:mode:auto" ))
			mode = "auto";
		else if (constant.equals( "focus:mode:continuous" ))
			mode = "continuous-video";
		return mode;
	}
	
	
	
	/**
	 * Both auto and continuous map to auto, locked returns the constant unchanged, and anything
	 * else gives an empty string.
	 */
	static public String GetWhiteBalanceModeFromMode( String constant )
	{
		String mode = "";
		if (constant.equals( "white:balance:mode:locked" ))
			mode = constant;
		else if (constant.equals( "white:balance:mode:auto" ))
			mode = "auto";
		else if (constant.equals( "white:balance:mode:continuous" ))
			mode = "auto";
		return mode;
	}
	
	
	
	
	/**
	 * Returns the value unchanged, with no mapping.
	 */
	static public String GetExposureModeFromMode( String constant )
	{
		return constant;
	}
	
	
	
}
