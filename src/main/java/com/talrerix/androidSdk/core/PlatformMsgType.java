package com.talrerix.androidSdk.core;

/**
 * The kinds of message between the game and the plugs; both sides send the ordinal.
 */
public enum PlatformMsgType {
    ExitGame,
    ShowVideo,
    ShowInterstitial,
    ShowBanner,
    HideBanner,
    ButtonClick
}
