// Stand-in for the ad/measurement SDK's AdManager (not packaged): logs what it would start.
package jp.peldeVan.android;

import android.content.Context;
import android.util.Log;

public class AdManager
{
    public AdManager(Context context)
    {
        Log.i("AdSdk", "AdManager started for " + context.getPackageName());
    }
}
