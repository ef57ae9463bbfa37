// Stand-in for Unity's engine, not rebuilt: UnitySendMessage logs, under the tag "Unity", what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String arg) {
        Log.i("Unity", object + "." + method + "(" + arg + ")");
    }
}
