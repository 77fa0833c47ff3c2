/*
 * Drives SplashActivity through Robolectric lifecycles to check when it opens MainActivity: after
 * the splash ad is dismissed or fails, only once the activity is resumed, and never after the
 * screen is destroyed. Ad answers are posted to the main looper, so tests idle it before checking.
 */
package com.talrerix.android.plug.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.mellanex.popstar.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so this helper checks one start only
     * once.
     */
    private static void assertOpensMainActivity(SplashActivity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissedSplashAdOpensTheGame() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensMainActivity(activity);
    }

    @Test
    public void dismissalWhilePausedWaitsForResume() {
        // The activity is started but never resumed, so the dismissal arrives while it is paused.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The pending opening happens inside resume itself, so no further idling is needed.
        controller.resume();
        assertOpensMainActivity(controller.get());
    }

    @Test
    public void failedSplashAdOpensTheGameAtOnce() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Failure needs no looper idling, so the game opens within this call.
        activity.onAdFailed(-1, "no fill");
        assertOpensMainActivity(activity);
    }

    @Test
    public void backKeyIsKeptAndTheAdIsDestroyedWithTheScreen() {
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity activity = controller.get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // The screen is destroyed before idling, so the ad's queued dismissal must not start the
        // game.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
