/*
 * Stand-in for the ad SDK (not rebuilt here). The banner is a plain view; loadAd reports it ready and
 * shown on the main thread; destroyAd releases it.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        adView = new TextView(activity);
        adView.setText("广告 " + posId);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setTextColor(Color.WHITE);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
