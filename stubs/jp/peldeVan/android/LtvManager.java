// Stand-in for the ad/measurement SDK's LtvManager (not packaged): logs what it would send.
package jp.peldeVan.android;

import android.util.Log;

public class LtvManager
{
    public LtvManager(AdManager adManager)
    {
        Log.i("AdSdk", "LtvManager built on " + adManager);
    }

    public void sendLtvConversion(int ltvCv)
    {
        Log.i("AdSdk", "send conversion " + ltvCv);
    }

    public void sendLtvConversion(int ltvCv, String itemId)
    {
        Log.i("AdSdk", "send conversion " + ltvCv + " item " + itemId);
    }

    public void clearParam()
    {
        Log.i("AdSdk", "clear params");
    }
}
