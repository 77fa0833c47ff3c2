/* Stand-in for the ad SDK (not rebuilt here): what an interstitial ad reports. */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdShow();

    void onAdClose();

    void onAdFailed(String errMsg);

    void onAdFailed(int code, String errMsg);

    void onAdReady();

    void onAdClick();
}
