/*
 * Shows a retry alert that the back key cannot dismiss, whose one button calls the listener's
 * mLogin. The single shared instance keeps no state, so each showTips call builds and shows a new
 * dialog.
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrerix.android.plug.sub.OppoPlug;

/**
 * Tells the player that login failed; its one button closes it and logs in again.
 */
public class TimeOutLoginTips {
    private static final TimeOutLoginTips instance = new TimeOutLoginTips();

    public static TimeOutLoginTips getInstance() {
        return instance;
    }

    public void showTips(Activity activity, final OppoPlug.LoginListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("登录失败，请检查网络后重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes itself after the click, so no dismiss call is
                        // needed here.
                        listener.mLogin();
                    }
                })
                .show();
    }
}
