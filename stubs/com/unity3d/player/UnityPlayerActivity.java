// Stand-in for the Unity game's activity: like the game's own exported activity, it sets its statics to itself in onCreate.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    public static Activity activity;
    public static Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mcontext = this;
    }
}
