package com.elsarix.extensions.camera;

/**
 * A picture mode: one of the presets by name, or a CUSTOM width and height. The constants are the
 * strings that ActionScript sends as a mode and gets back from getModes; compare them with equals.
 */
public class CameraMode
{
	public static final String	CUSTOM				= "camera:mode:custom";
	public static final String	PRESET_PHOTO		= "camera:mode:photo";
	public static final String	PRESET_HIGH			= "camera:mode:high";
	public static final String	PRESET_MEDIUM		= "camera:mode:medium";
	public static final String	PRESET_LOW			= "camera:mode:low";
	public static final String	PRESET_640x480		= "camera:mode:640x480";
	public static final String	PRESET_1280x720		= "camera:mode:1280x720";

	public static final String	TYPE_PICTURE		= "camera:type:picture";


	// A mode given only by width and height is a custom picture mode.
	public String	mode	= CUSTOM;
	public String	type	= TYPE_PICTURE;
	public int		width	= 0;
	public int		height	= 0;

}
