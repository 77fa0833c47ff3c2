package com.talrerix.androidSdk.core;

import com.talrerix.androidSdk.billing.BillingMngr;
import com.talrerix.androidSdk.plug.PlugMngr;
import com.talrerix.androidSdk.utils.Logger;

/**
 * Where the game and the plug framework meet. The game (the engine, a host outside this code) calls
 * PlugMngr() with its messages and pay requests, and registers one receiver for the messages sent back.
 */
public class DbAndroid {
    public interface PlatformReceiver {
        void OnPlatformMessage(int msgType, String msg);
    }

    private static final PlugMngr _plugMngr = new PlugMngr();
    private static final BillingMngr _billingMngr = new BillingMngr();
    private static PlatformReceiver _receiver;

    public static PlugMngr PlugMngr() {
        return _plugMngr;
    }

    public static BillingMngr BillingMngr() {
        return _billingMngr;
    }

    public static void SetPlatformReceiver(PlatformReceiver receiver) {
        _receiver = receiver;
    }

    /** Hands a message to the game. */
    public static void SendPlatformMessage(int msgType, String msg) {
        Logger.Info("SendPlatformMessage " + msgType + " " + msg);
        if (_receiver != null) {
            _receiver.OnPlatformMessage(msgType, msg);
        }
    }
}
