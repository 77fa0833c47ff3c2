/*
 * Stand-in for the ad SDK (not rebuilt here). loadAd reports onAdReady; showAd reports onAdShow and then,
 * as a separate step, onAdClose; all on the main thread.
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
        handler.post(() -> listener.onAdReady());
    }

    public void showAd() {
        handler.post(() -> listener.onAdShow());
        handler.post(() -> listener.onAdClose());
    }
}
