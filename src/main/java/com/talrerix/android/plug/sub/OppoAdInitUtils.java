/*
 * Initializes the mobile ad SDK (MobAdManager) once per process and reports the outcome through
 * InitCallback. initSdkWithCallback is guarded by two static flags. isInitialized makes it answer
 * success at once. isInitializing turns away any request made while an init is in flight. The
 * IInitListener clears isInitializing and sets isInitialized only on success, so a failed init can
 * be tried again. When the SDK asks for a device id through MobCustomController, the request goes
 * through getImei and then getDeviceId, which apply version and permission checks.
 */
package com.talrerix.android.plug.sub;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.MobCustomController;
import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * OPPO 广告 SDK 初始化工具类
 */
public class OppoAdInitUtils {
    private static final String TAG = "OppoAdInitUtils";
    private static final String APP_ID = "YOUR_OPPO_AD_APP_ID";
    
    /**
     * Both flags are static and shared by every caller in the process; only initSdkWithCallback
     * and its listener write them.
     */
    private static boolean isInitialized = false;
    private static boolean isInitializing = false;

    /**
     * 初始化 OPPO 广告 SDK
     * @param context 上下文
     */
    public static void initSdk(final Context context) {
        initSdkWithCallback(context, null);
    }

    /**
     * 初始化 OPPO 广告 SDK（带回调）
     * @param context 上下文
     * @param callback 初始化回调
     */
    public static void initSdkWithCallback(final Context context, final InitCallback callback) {
        // Already done: the callback gets success synchronously and the SDK is not called again.
        if (isInitialized) {
            Log.d(TAG, "SDK already initialized");
            if (callback != null) {
                callback.onInitSuccess();
            }
            return;
        }

        // A call made during an init returns without invoking its own callback; only the callback
        // given to the call that started the init is notified.
        if (isInitializing) {
            Log.d(TAG, "SDK is initializing, please wait...");
            return;
        }

        // Set before the SDK call, so any call that arrives before the listener fires is turned
        // away by the check above.
        isInitializing = true;

        InitParams params = new InitParams.Builder()
                .setDebug(false)
                .setMobCustomController(new MobCustomController() {
                    // Called by the SDK when it wants a device id; the result is null on Android
                    // 10 and up or without phone-state permission.
                    @Override
                    public String getDevImei() {
                        return getImei(context);
                    }
                })
                .build();

        // The SDK receives the application context, while the device-id lookup above still uses
        // the context the caller passed in.
        MobAdManager.getInstance().init(context.getApplicationContext(), APP_ID, params,
                new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "IInitListener onSuccess");
                        isInitialized = true;
                        isInitializing = false;
                        if (callback != null) {
                            callback.onInitSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.d(TAG, "IInitListener onFailed: " + msg);
                        // Only isInitializing is cleared on failure, so the next initSdk call
                        // starts a fresh attempt.
                        isInitializing = false;
                        if (callback != null) {
                            callback.onInitFailed(msg);
                        }
                    }
                });
    }

    /**
     * 检查 SDK 是否已初始化
     */
    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 检查 SDK 是否正在初始化中
     */
    public static boolean isInitializing() {
        return isInitializing;
    }

    /**
     * Checks the API level first, then READ_PHONE_STATE; TelephonyManager is queried only when
     * both checks pass.
     */
    private static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android10以上屏蔽imei
            return null;
        }
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return getDeviceId(context);
    }

    /**
     * On Android 8 and up it reads the IMEI of slot 0 and falls back to the MEID of slot 0 when
     * that is null or empty; below 8 it uses getDeviceId. An exception is logged and whatever was
     * assigned so far is returned, which is the empty string if the first call threw.
     */
    private static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei(0);
                if (TextUtils.isEmpty(deviceId)){
                    deviceId = tm.getMeid(0);
                }
            } else {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            Log.e(TAG, "getDeviceId error", e);
        }
        return deviceId;
    }

    /**
     * 初始化回调接口
     */
    public interface InitCallback {
        /**
         * onInitSuccess also fires when the SDK was already initialized; onInitFailed carries the
         * SDK's message.
         */
        void onInitSuccess();
        void onInitFailed(String errorMsg);
    }
}
