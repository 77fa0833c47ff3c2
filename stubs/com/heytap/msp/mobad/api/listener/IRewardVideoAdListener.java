/* Stand-in for the ad SDK (not rebuilt here): what a rewarded video reports. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick(long playTime);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playTime);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... objs);
}
