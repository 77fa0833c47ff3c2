package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A plug: the game screen's lifecycle, the game's messages and its pay requests reach it through PlugMngr.
 * Each hook does nothing unless the plug overrides it.
 */
public class PlugBase {
    protected Activity _activity;
    protected PlugInfo _plugInfo;
    /** Set by a plug that ends the game itself on ExitGame. */
    protected boolean _isExit = false;

    public void onApplicationOnCreate(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onExecution(int msgType, Object msgObj, int result) {
    }

    /** Pays for _plugInfo.getPayInfo() and reports through DbAndroid.PlugMngr().rechargeResult. */
    public void startPay() {
    }
}
