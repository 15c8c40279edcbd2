package com.elsarix.extensions.camera.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.shadows.ShadowSurfaceView;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Plays the AIR runtime's part: loads the initializer that extension.xml names for Android, creates
 * its context on the app's Activity, and calls the context's functions by their ActionScript
 * names. Runs on the app's main thread.
 */
public class AirRuntime
{
	public final FREExtension	extension;
	public final FREContext		context;
	private final Map<String, FREFunction> _functions;


	public AirRuntime( Activity activity ) throws Exception
	{
		NodeList platforms = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( new File( "extension.xml" ) ).getElementsByTagName( "platform" );
		String initializer = null;
		for (int i = 0; i < platforms.getLength(); i++)
		{
			Element platform = (Element) platforms.item( i );
			if ("Android-ARM".equals( platform.getAttribute( "name" ) ))
			{
				initializer = platform.getElementsByTagName( "initializer" ).item( 0 ).getTextContent().trim();
			}
		}

		extension = (FREExtension) Class.forName( initializer ).getDeclaredConstructor().newInstance();
		extension.initialize();
		context = extension.createContext( "" );
		context.setActivity( activity );
		_functions = context.getFunctions();
	}


	public FREObject call( String name, FREObject... args )
	{
		return _functions.get( name ).call( context, args );
	}


	/** How many status events with this code have come. */
	public int count( String code )
	{
		int count = 0;
		for (String[] event : context.getStatusEvents())
		{
			if (event[0].equals( code ))
			{
				count++;
			}
		}
		return count;
	}


	/**
	 * Lets the main thread run what was posted to it, background tasks' results included, until a
	 * status event with this code has come; false when none comes within five seconds.
	 */
	public boolean awaitEvent( String code ) throws InterruptedException
	{
		for (int i = 0; i < 500 && count( code ) == 0; i++)
		{
			Thread.sleep( 10 );
			shadowOf( Looper.getMainLooper() ).idle();
		}
		return count( code ) > 0;
	}


	/** The window's part: the surfaces of the SurfaceViews in the content view are now ready. */
	public void surfaceReady()
	{
		ViewGroup content = context.getActivity().findViewById( android.R.id.content );
		for (int i = 0; i < content.getChildCount(); i++)
		{
			View child = content.getChildAt( i );
			if (child instanceof SurfaceView)
			{
				ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf( (SurfaceView) child ).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback callback : holder.getCallbacks())
				{
					callback.surfaceCreated( holder );
					callback.surfaceChanged( holder, PixelFormat.RGBA_8888, child.getWidth(), child.getHeight() );
				}
			}
		}
	}


	/**
	 * The camera's part: hands the NV21 frame to the preview callback until the frame thread has
	 * reported a frame; false when none is reported within five seconds.
	 */
	public boolean previewFrame( byte[] nv21 ) throws InterruptedException
	{
		int frames = count( "camera:video:frame" );
		for (int i = 0; i < 500 && count( "camera:video:frame" ) == frames; i++)
		{
			shadowOf( JpegCamera.opened ).invokePreviewCallback( nv21 );
			Thread.sleep( 10 );
		}
		return count( "camera:video:frame" ) > frames;
	}

}
