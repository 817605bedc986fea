// Stand-in for the Adobe AIR runtime's FREObject (not packaged): wraps one ActionScript value.
package com.adobe.fre;

public class FREObject
{
    private final Object value;

    private FREObject(Object value)
    {
        this.value = value;
    }

    public static FREObject newObject(int value)
    {
        return new FREObject(value);
    }

    public static FREObject newObject(String value)
    {
        return new FREObject(value);
    }

    /**
     * Wrong types throw ClassCastException here, not AIR's FRETypeMismatchException.
     */
    public int getAsInt()
    {
        return (Integer) value;
    }

    public String getAsString()
    {
        return (String) value;
    }
}
