/*
 * Stand-in for the game-center SDK (sign-in and billing services are not rebuilt here). It keeps what
 * initialize and afterPrivacyAgreed are given and answers on the main thread: a login succeeds with a new id
 * once both were called, unless a test's own call set it to fail; every pay is answered unpaid; onExit lets
 * the game exit.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.UUID;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final int CODE_NOT_LOGGED_IN = 1010;
    private static final int CODE_NOT_VERIFIED = 1012;
    private static final int CODE_UNPAID = 1001;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static String appSecret;
    private static boolean privacyAgreed;
    private String ssoid;
    private String loginError;

    public static void initialize(Context context, String appSecret) {
        GameCenterSDK.appSecret = appSecret;
    }

    public static void afterPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /** Test hook: the error that the next logins answer with; null lets them succeed. */
    public void setLoginError(String loginError) {
        this.loginError = loginError;
    }

    public void doLogin(Context context, final ApiCallback callback) {
        Log.i(TAG, "doLogin");
        final String error = appSecret == null || !privacyAgreed ? "SDK未初始化" : loginError;
        ssoid = error == null ? UUID.randomUUID().toString() : null;
        final String id = ssoid;
        post(() -> {
            if (error == null) {
                callback.onSuccess(id);
            } else {
                callback.onFailure(error, CODE_NOT_LOGGED_IN);
            }
        });
    }

    /** No real-name data stands behind this stand-in's accounts. */
    public void doGetVerifiedInfo(final ApiCallback callback) {
        final boolean loggedIn = ssoid != null;
        post(() -> {
            if (loggedIn) {
                callback.onFailure("未实名认证", CODE_NOT_VERIFIED);
            } else {
                callback.onFailure("未登录", CODE_NOT_LOGGED_IN);
            }
        });
    }

    public void doSinglePay(Context context, PayInfo payInfo, final SinglePayCallback callback) {
        Log.i(TAG, "doSinglePay " + payInfo);
        post(() -> callback.onFailure("未支付", CODE_UNPAID));
    }

    public void onExit(Activity activity, final GameExitCallback callback) {
        post(callback::exitGame);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
