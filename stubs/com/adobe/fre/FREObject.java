// Stand-in for the Adobe AIR runtime's Java API: the AIR runtime provides this type on a device.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/**
 * An ActionScript value: a String, Boolean, int or Number, or an object of a named class with its
 * own properties.
 */
public class FREObject
{
	private final Object _value;
	private final String _className;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();


	protected FREObject( Object value, String className )
	{
		_value = value;
		_className = className;
	}


	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value, "String" );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value, "Boolean" );
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value, "int" );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value, "Number" );
	}

	/** A new instance of an ActionScript class, such as "Object"; it starts with no properties. */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		return new FREObject( null, className );
	}


	public String getAsString() throws FRETypeMismatchException
	{
		return _as( String.class );
	}

	public boolean getAsBool() throws FRETypeMismatchException
	{
		return _as( Boolean.class );
	}

	public int getAsInt() throws FRETypeMismatchException
	{
		return _as( Integer.class );
	}

	public double getAsDouble() throws FRETypeMismatchException
	{
		return _as( Number.class ).doubleValue();
	}


	/** null when the object has no such property. */
	public FREObject getProperty( String name )
	{
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value ) throws FRETypeMismatchException
	{
		_properties.put( name, value );
	}


	/** The value, or the class name and properties of an object. */
	@Override
	public String toString()
	{
		return (_value != null) ? _value.toString() : _className + _properties;
	}


	private <T> T _as( Class<T> type ) throws FRETypeMismatchException
	{
		if (!type.isInstance( _value ))
		{
			throw new FRETypeMismatchException( _className + " is not " + type.getSimpleName() );
		}
		return type.cast( _value );
	}
}
