// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

import java.nio.ByteBuffer;

/**
 * An ActionScript BitmapData, 4 bytes a pixel. Its bits can be reached only between acquire and
 * release.
 */
public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final byte[] _bits;
	private boolean _acquired = false;


	private FREBitmapData( int width, int height )
	{
		super( null, "flash.display.BitmapData" );
		_width = width;
		_height = height;
		_bits = new byte[width * height * 4];
	}


	public static FREBitmapData newBitmapData( int width, int height ) throws FREWrongThreadException
	{
		return new FREBitmapData( width, height );
	}


	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	public void acquire()
	{
		_acquired = true;
	}

	public ByteBuffer getBits()
	{
		if (!_acquired)
		{
			throw new IllegalStateException( "BitmapData is not acquired" );
		}
		return ByteBuffer.wrap( _bits );
	}

	public void release()
	{
		_acquired = false;
	}
}
