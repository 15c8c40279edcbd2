/*
 * Lists every camera the Android Camera API reports as an array of plain objects, one per index,
 * each holding its id, facing, sensor orientation and the device's torch and flash support for
 * that index. The array is created before the loop, so an exception part way returns the partly
 * filled array instead of null.
 */
package com.elsarix.extensions.camera.functions;

import android.hardware.Camera;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.Locale;

public class CameraGetAvailableDevicesFunction
		implements FREFunction
{
	public static String TAG = CameraGetAvailableDevicesFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREArray result = null;
		try
		{
			CameraContext ctx = (CameraContext)context;

			int numCameras = Camera.getNumberOfCameras();

			result = FREArray.newArray( numCameras );
			for (int i=0; i<numCameras; i++)
			{
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo( i, cameraInfo );

				FREUtils.log( TAG, String.format( "%d::%d::%d", i, cameraInfo.facing, cameraInfo.orientation) );

				FREObject cameraObj = FREObject.newObject( "Object", null );
					// Locale.UK keeps the id in ASCII digits, so index 2 becomes "2", the same
					// form the other functions parse back with Integer.parseInt.
					cameraObj.setProperty( "id",			 FREObject.newObject( String.format( Locale.UK, "%d", i) ) );
					cameraObj.setProperty( "name",  		 FREObject.newObject( "unknown" ) );
					// Any facing other than front is reported as "back".
					cameraObj.setProperty( "position", 		 FREObject.newObject( (cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT?"front":"back") ) );
					cameraObj.setProperty( "orientation",	 FREObject.newObject( cameraInfo.orientation ) );
					cameraObj.setProperty( "hasTorch",		 FREObject.newObject( ctx.getCameraDevice().isTorchSupported(i) ) );
					cameraObj.setProperty( "hasFlash",		 FREObject.newObject( ctx.getCameraDevice().isFlashSupported(i) ) );
				result.setObjectAt( i, cameraObj );
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
