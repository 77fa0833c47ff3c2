/*
 * Stand-in for the ad SDK (not rebuilt here). init asks the app's MobCustomController for the IMEI and
 * answers on the main thread: onSuccess, or onFailed once a test's own call has set an error.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String initError;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the error that the next inits answer with; null answers success. */
    public void setInitError(String initError) {
        this.initError = initError;
    }

    public void init(Context context, String appId, InitParams params, final IInitListener listener) {
        String imei = params.mobCustomController == null ? null : params.mobCustomController.getDevImei();
        Log.i(TAG, "init appId=" + appId + " debug=" + params.debug + " imei=" + imei);
        final String error = initError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFailed(error);
            }
        });
    }

    public void exit(Context context) {
        Log.i(TAG, "exit");
    }
}
