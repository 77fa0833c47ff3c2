/* Stand-in for the ad SDK (not rebuilt here): what a banner ad reports. */
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdShow();

    void onAdReady();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String errMsg);

    void onAdFailed(String errMsg);
}
