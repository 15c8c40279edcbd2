package com.elsarix.extensions.camera.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import com.elsarix.extensions.camera.util.FREUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the JPEG bytes unchanged, off the UI thread, to a file of the given name in the camera
 * roll.
 */
public class SavePhotoTask extends AsyncTask<byte[], Void, Void>
{
	public static String TAG = SavePhotoTask.class.getSimpleName();

	private final String _filename;


	public SavePhotoTask( String filename )
	{
		_filename = filename;
	}


	/**
	 * The file of that name in the camera roll, the public pictures folder, which is made if it is
	 * missing.
	 */
	public static File cameraRollFile( String filename )
	{
		File folder = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
		folder.mkdirs();
		return new File( folder, filename );
	}


	@Override
	protected Void doInBackground( byte[]... jpeg )
	{
		File file = cameraRollFile( _filename );
		try (FileOutputStream out = new FileOutputStream( file ))
		{
			out.write( jpeg[0] );
			FREUtils.log( TAG, "saved " + file );
		}
		catch (Exception e)
		{
			FREUtils.handleException( null, e );
		}
		return null;
	}

}
