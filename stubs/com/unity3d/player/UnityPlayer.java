// Stand-in for the Unity engine's UnityPlayer (not packaged): the host sets currentActivity, and
// UnitySendMessage only logs what the named Unity object would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    /**
     * Only logs, whereas Unity delivers the message to the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
