/*
 * Stand-in for the ad SDK (not rebuilt here). Once created, the splash ad reports onAdShow and then
 * onAdDismissed on the main thread; destroyAd releases it, so nothing is reported after that.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    private ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (this.listener != null) {
                this.listener.onAdShow();
            }
        });
        handler.post(() -> {
            if (this.listener != null) {
                this.listener.onAdDismissed();
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
