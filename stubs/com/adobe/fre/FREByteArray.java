// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * An ActionScript ByteArray. Setting its "length" property resizes it; its bytes can be reached
 * only between acquire and release.
 */
public class FREByteArray extends FREObject
{
	private byte[] _bytes = new byte[0];
	private boolean _acquired = false;


	private FREByteArray()
	{
		super( null, "flash.utils.ByteArray" );
	}


	public static FREByteArray newByteArray() throws FREWrongThreadException
	{
		return new FREByteArray();
	}


	@Override
	public void setProperty( String name, FREObject value ) throws FRETypeMismatchException
	{
		if ("length".equals( name ))
		{
			_bytes = Arrays.copyOf( _bytes, value.getAsInt() );
		}
		else
		{
			super.setProperty( name, value );
		}
	}

	public long getLength()
	{
		return _bytes.length;
	}

	public void acquire()
	{
		_acquired = true;
	}

	public ByteBuffer getBytes()
	{
		if (!_acquired)
		{
			throw new IllegalStateException( "ByteArray is not acquired" );
		}
		return ByteBuffer.wrap( _bytes );
	}

	public void release()
	{
		_acquired = false;
	}
}
