// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

/**
 * An ActionScript Array, or a Vector of a named element class.
 */
public class FREArray extends FREObject
{
	private final FREObject[] _elements;


	private FREArray( String className, int numElements )
	{
		super( null, className );
		_elements = new FREObject[numElements];
	}


	public static FREArray newArray( int numElements ) throws FREWrongThreadException
	{
		return new FREArray( "Array", numElements );
	}

	public static FREArray newArray( String classname, int numElements, boolean fixed ) throws FREWrongThreadException
	{
		return new FREArray( "Vector.<" + classname + ">", numElements );
	}


	public long getLength()
	{
		return _elements.length;
	}

	public FREObject getObjectAt( long index )
	{
		return _elements[(int) index];
	}

	public void setObjectAt( long index, FREObject value )
	{
		_elements[(int) index] = value;
	}

	@Override
	public String toString()
	{
		return java.util.Arrays.toString( _elements );
	}
}
