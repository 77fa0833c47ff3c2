/*
 * Writes each message at info level to Logcat under the tag androidSdk.
 */
package com.talrerix.androidSdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "androidSdk";

    public static void Info(String msg) {
        Log.i(TAG, msg);
    }
}
