/*
 * Lists the modes the camera device offers for one camera as an array of plain objects carrying
 * mode, type, width and height.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.ArrayList;

public class CameraGetModesFunction
		implements FREFunction
{
	public static String TAG = CameraGetModesFunction.class.getSimpleName();


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" ) ;
        FREArray result = null;
		try
		{
			// An empty id string leaves this at -1, which is handed to getModes unchanged; "1"
			// becomes 1, and a non-numeric string such as "x" makes parseInt throw, so null is
			// returned.
			int cameraId = -1;

			String cameraIdStr = args[0].getAsString();
			if (!cameraIdStr.equals( "" ))
			{
				cameraId = Integer.parseInt( cameraIdStr );
			}

			ArrayList<CameraMode> modes = ((CameraContext)context).getCameraDevice().getModes( cameraId );

			// If filling fails part way, the array built so far is returned rather than null,
			// since result is already assigned.
			result = FREArray.newArray( modes.size() );
			for (int i=0; i<modes.size(); i++)
			{
				FREObject modeObject = FREObject.newObject( "Object", null );
					modeObject.setProperty( "mode", 	 FREObject.newObject( modes.get(i).mode ) );
					modeObject.setProperty( "type", 	 FREObject.newObject( modes.get(i).type ) );
					modeObject.setProperty( "width",	 FREObject.newObject( modes.get(i).width ) );
					modeObject.setProperty( "height",	 FREObject.newObject( modes.get(i).height ) );

				result.setObjectAt( i, modeObject );
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}
		return result;
	}

}
