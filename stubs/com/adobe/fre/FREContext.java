// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One ActionScript ExtensionContext. The runtime hands it the app's Activity, looks its functions
 * up by name, and delivers its status events to ActionScript; here each event is recorded and
 * printed.
 */
public abstract class FREContext
{
	private Activity _activity;
	private final List<String[]> _statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	/** Runtime side: the Activity the AIR app runs in. */
	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	/** Safe from any thread. */
	public void dispatchStatusEventAsync( String code, String level )
	{
		synchronized (_statusEvents)
		{
			_statusEvents.add( new String[] { code, level } );
		}
		System.out.println( "StatusEvent " + code + " " + level );
	}

	/** Runtime side: the events dispatched so far, oldest first, each as { code, level }. */
	public List<String[]> getStatusEvents()
	{
		synchronized (_statusEvents)
		{
			return new ArrayList<String[]>( _statusEvents );
		}
	}
}
