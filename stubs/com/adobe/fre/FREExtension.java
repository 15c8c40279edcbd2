// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

/**
 * The class that an extension descriptor names as its initializer. The runtime calls initialize,
 * then createContext for each context that the ActionScript side asks for, and dispose at the end.
 */
public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
