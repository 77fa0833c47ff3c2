/* Stand-in for the ad SDK (not rebuilt here): what a splash ad reports. */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String message);

    void onAdFailed(int code, String errMsg);

    void onAdFailed(String message);

    void onAdClick();

    void onAdDismissed();
}
