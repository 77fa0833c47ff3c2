/* Stand-in for the game-center SDK (not rebuilt here): ends the game. */
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AppUtil {
    /** Finishes the activity on the main thread and ends the process. */
    public static void exitGameProcess(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            activity.finish();
            Process.killProcess(Process.myPid());
        });
    }
}
