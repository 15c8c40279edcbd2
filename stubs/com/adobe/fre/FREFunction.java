// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

/**
 * A native function that ActionScript calls through ExtensionContext.call.
 */
public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
