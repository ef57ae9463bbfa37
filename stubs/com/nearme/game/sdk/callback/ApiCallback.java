// Stand-in for the game-center SDK's callback interface.
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String msg);

    void onFailure(String resultMsg, int resultCode);
}
