/*
 * Stand-in for the ad SDK (not rebuilt here). loadAd reports onAdReady; showAd reports onAdShow and then,
 * as a separate step, onAdClose; all on the main thread. destroyAd releases it, so nothing is reported after that.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
