/* Stand-in for the game-center SDK (not rebuilt here): the answer to a call. */
package com.nearme.game.sdk.callback;

public interface ApiCallback {
    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
