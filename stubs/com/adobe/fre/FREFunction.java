// Stand-in for the Adobe AIR runtime's FREFunction (not packaged): a function the runtime calls by
// name.
package com.adobe.fre;

public interface FREFunction
{
    FREObject call(FREContext context, FREObject[] args);
}
