/*
 * Finds the launcher activity that the manifest names and builds and shows it as a tap on the icon
 * would. It prints that screen's view tree, advances the main looper 1 s, and prints the tree of
 * the latest dialog. Printing walks visible views depth first and writes one flat line for each
 * view that has an app resource id or text.
 */
package com.mellanex.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README): does what Android does on a tap of the app's icon, lets the main looper run past the
 * splash's 1 s delay, and prints what the screen and its first dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no MAIN/LAUNCHER activity, and the next line
        // then fails.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() also makes the window visible, so animations can advance while the looper idles.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== first dialog");
        print(dialog.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, get a name; 0, NO_ID
        // and framework ids such as android.R.id.content print without one.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // Views with neither id nor text print nothing, but their children are still walked at the
        // same indent, so the output stays flat.
        if (!id.isEmpty() || !text.isEmpty()) {
            String pulsing = view.getAnimation() != null ? " (pulsing)" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + pulsing
                    + (text.isEmpty() ? "" : ": " + text));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
