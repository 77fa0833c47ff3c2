/*
 * Stand-in for the ad SDK (not rebuilt here). loadAd reports onAdSuccess; showAd plays the video at once:
 * play start, play complete, onReward and onVideoPlayClose, on the main thread.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        handler.post(() -> listener.onAdSuccess());
    }

    public void showAd() {
        handler.post(() -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(0);
        });
    }
}
