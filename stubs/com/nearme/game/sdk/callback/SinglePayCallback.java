/* Stand-in for the game-center SDK (not rebuilt here): the answer to a single pay. */
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {
    void onCallCarrierPay(PayInfo payInfo, boolean isFirstPayLimit);
}
