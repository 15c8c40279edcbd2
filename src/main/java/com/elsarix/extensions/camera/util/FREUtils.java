package com.elsarix.extensions.camera.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;

public class FREUtils
{
	public static String TAG = FREUtils.class.getSimpleName();


	public static void log( String tag, String message )
	{
		Log.d( tag, message );
	}


	/**
	 * Logs the exception with its stack trace and, when a context is given, reports it to
	 * ActionScript as a "camera:error" status event with the exception's message.
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "Exception: " + e, e );
		if (context != null)
		{
			context.dispatchStatusEventAsync( "camera:error", String.valueOf( e.getMessage() ) );
		}
	}


	/**
	 * Puts the view behind its siblings, so that the app's stage stays in front of it. The
	 * siblings are brought forward in their order, so the view stays attached and keeps its
	 * surface.
	 */
	public static void moveToBack( View view )
	{
		if (view.getParent() instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			View[] children = new View[parent.getChildCount()];
			for (int i = 0; i < children.length; i++)
			{
				children[i] = parent.getChildAt( i );
			}
			for (View child : children)
			{
				if (child != view)
				{
					child.bringToFront();
				}
			}
		}
	}

}
