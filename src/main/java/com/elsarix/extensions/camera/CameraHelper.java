package com.elsarix.extensions.camera;

public class CameraHelper
{

	
	static public String GetFocusModeFromMode( String constant )
	{
		String mode = "";
		// Unrecognised constants yield an empty string; a null constant throws
		// NullPointerException.
		if (constant.equals( "focus:mode:locked" ))
			mode = "fixed";
		else if (constant.equals( "focus:mode:auto" ))
			mode = "auto";
		else if (constant.equals( "focus:mode:continuous" ))
			mode = "continuous-video";
		return mode;
	}
	
	
	
	static public String GetWhiteBalanceModeFromMode( String constant )
	{
		String mode = "";
		// The locked constant is returned unchanged.
		if (constant.equals( "white:balance:mode:locked" ))
			mode = constant;
		else if (constant.equals( "white:balance:mode:auto" ))
			mode = "auto";
		else if (constant.equals( "white:balance:mode:continuous" ))
			mode = "auto";
		return mode;
	}
	
	
	
	
	static public String GetExposureModeFromMode( String constant )
	{
		// Exposure constants pass through without mapping.
		String mode = constant;
		return mode;
	}
	
	
	
}
