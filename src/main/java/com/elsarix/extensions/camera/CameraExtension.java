/*
 * Serves as the entry point AIR loads for the camera extension; it creates the CameraContext and
 * disposes it.
 */
package com.elsarix.extensions.camera;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CameraExtension implements FREExtension
{
	public static String ID						= "com.elsarix.Camera";

	
	
	// Ane Context
	public static CameraContext		context		= null;
	
	
	/**
	 * Handler for the context
	 */
    @Override
	public FREContext createContext( String contextType )
	{
		// contextType is ignored and each call replaces the static context; dispose relies on this
		// having run first.
		context = new CameraContext();
		return context;
	}
	
	
	@Override
	public void dispose()
	{		
		context.dispose();
	}
	
	
	@Override
	public void initialize(){ }
	
	

}
