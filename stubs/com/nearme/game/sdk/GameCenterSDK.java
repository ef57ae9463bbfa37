// Stand-in for the game-center SDK, a sign-in service not rebuilt: each call logs itself and answers onFailure.
package com.nearme.game.sdk;

import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final String NONE = "no game center here";
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        Log.i(TAG, "doLogin");
        callback.onFailure(NONE, -1);
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        Log.i(TAG, "doGetVerifiedInfo");
        callback.onFailure(NONE, -1);
    }
}
