/*
 * Drives GameSplashActivity and its permission base, PermissionCheckerActivity, under Robolectric
 * with the main looper's clock moved by hand. Launch shows the splash and, 1 s later, the privacy
 * dialog, and agreeing stores consent and initializes the ad SDK. The first tap on the splash
 * shows the permission confirm dialog; its OK or close button requests permissions, and the
 * permission result starts SplashActivity. Link clicks are checked by the intent they start and
 * the URL that the in-app page loads.
 */
package com.mellanex.popstar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrovel.migupopstar.oppo.R;
import com.talrerix.android.plug.sub.OppoAdInitUtils;
import com.talrerix.android.plug.sub.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {
    /**
     * The confirm flow requests these in this order, and Recorder serves them as both its app and
     * its necessary permissions.
     */
    private static final String[] PERMISSIONS =
            {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The MAIN/LAUNCHER intent that an icon tap sends; the not-task-root test relies on it.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static GameSplashActivity launch() {
        // Not made visible: Robolectric's frames of the pulsing prompt would move the clock past the 1 s delay.
        return Robolectric.buildActivity(GameSplashActivity.class, launcherIntent()).create().start().resume().get();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TextView privacyText(Dialog dialog) {
        return dialog.findViewById(R.id.privacy_content_tv);
    }

    /** Launches, waits for the privacy dialog and agrees. */
    private static GameSplashActivity launchAndAgree() {
        GameSplashActivity activity = launch();
        // 1000 ms brings up the privacy dialog; the idle after the click lets the work that the
        // click posts run.
        idleFor(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        idleFor(0);
        return activity;
    }

    private static void clickLink(TextView textView, String link) {
        Spanned text = (Spanned) textView.getText();
        int start = text.toString().indexOf(link);
        // Takes the span on the text's first occurrence and calls onClick directly, bypassing
        // touch handling; for example, 《隐私政策》 at index i needs a span covering exactly [i, i+6).
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == start && text.getSpanEnd(span) == start + link.length()) {
                span.onClick(textView);
                return;
            }
        }
        throw new AssertionError("no link on " + link);
    }

    private static void assertOpensInAppPage(Activity activity, String url) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // starts in order.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalrovelLockyMoneyAdmitPrompt.class.getName(), page.getComponent().getClassName());
        // Building the page with the started intent runs its onCreate, which loads the URL into
        // the WebView that is the content view's only child.
        GalrovelLockyMoneyAdmitPrompt prompt =
                Robolectric.buildActivity(GalrovelLockyMoneyAdmitPrompt.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void launchShowsSplashAndPrivacyDialogOneSecondLater() {
        GameSplashActivity activity = launch();
        // The pulsing start prompt's animation is set during create, before any frame is drawn.
        assertNotNull(activity.findViewById(R.id.splash_startgame).getAnimation());
        assertNotNull(activity.findViewById(R.id.btn_age_notice));
        // No dialog yet; Robolectric resets its record of dialogs between tests, so this sees only
        // this test's dialogs.
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(privacyText(dialog).getText().toString().contains("《隐私政策》和《服务协议》"));
        // Back is ignored, because the dialog is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        clickLink(privacyText(dialog), "《隐私政策》");
        assertOpensInAppPage(activity, PermissionConfirmDialog.PRIVACY_URL);
    }

    @Test
    public void launcherIntentIntoRunningTaskFinishesAtOnce() {
        ActivityController<GameSplashActivity> controller =
                Robolectric.buildActivity(GameSplashActivity.class, launcherIntent());
        // Must come before create(), because the check happens there; the activity then finishes
        // without setting its content, so splash_game_bg is absent.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().findViewById(R.id.splash_game_bg));
    }

    @Test
    public void ageNoticeButtonShowsTheNotice() {
        launch().findViewById(R.id.btn_age_notice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GalrovelAgeNoticeDialog);
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button has no listener, but AlertDialog dismisses itself; idling runs the posted
        // dismissal.
        idleFor(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeFinishesAndEndsTheProcess() {
        GameSplashActivity activity = launch();
        idleFor(1000);
        // Disagree finishes the splash and kills the process.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        idleFor(0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void tapBeforeConsentOnlyToasts() {
        GameSplashActivity activity = launch();
        activity.findViewById(R.id.splash_game_bg).performClick();
        // Before consent a tap only toasts: no activity starts and no permission is requested.
        assertEquals("请先同意《隐私政策》和《服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void agreeStoresConsentInitsTheAdSdkAndIsNotAskedAgain() {
        launchAndAgree();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertFalse(privacy.isShowing());
        // Agreeing initializes the ad SDK, which is checked through its static flag.
        assertTrue(OppoAdInitUtils.isInitialized());
        // A second launch after consent is stored shows no new dialog within 2 s, so the latest
        // dialog is still the dismissed privacy one.
        launch();
        idleFor(2000);
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstTapConfirmsPermissionsThenOpensSplashAndLaterLaunchesSkipTheConfirm() {
        GameSplashActivity activity = launchAndAgree();
        activity.findViewById(R.id.splash_game_bg).performClick();
        idleFor(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView content = confirm.findViewById(R.id.permission_confirm_content_tv);
        // The confirm dialog's text links both titles, each to its own in-app page.
        clickLink(content, "《服务协议》");
        assertOpensInAppPage(activity, PermissionConfirmDialog.TERMS_URL);
        clickLink(content, "《隐私政策》");
        assertOpensInAppPage(activity, PermissionConfirmDialog.PRIVACY_URL);

        // OK dismisses the dialog at once and requests both permissions in PERMISSIONS order.
        confirm.findViewById(R.id.permission_confirm_ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Request code 20190821 is the one the permission base answers; one denied permission
        // still lets the splash start SplashActivity and finish.
        activity.onRequestPermissionsResult(20190821, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A later launch skips both the privacy and the confirm dialogs: one tap leads straight to
        // SplashActivity.
        GameSplashActivity again = launch();
        again.findViewById(R.id.splash_game_bg).performClick();
        idleFor(0);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheConfirmDialogAlsoChecksPermissions() {
        GameSplashActivity activity = launchAndAgree();
        activity.findViewById(R.id.splash_game_bg).performClick();
        idleFor(0);
        // The close icon also leads to the permission request, not just OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_confirm_close_iv).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void openUrlUsesABrowserAndFallsBackToTheInAppPage() {
        GameSplashActivity activity = launchAndAgree();
        activity.findViewById(R.id.splash_game_bg).performClick();
        idleFor(0);
        // openURL is given only a URL; the intents it starts are read from this activity, which
        // has just shown the confirm dialog.
        PermissionConfirmDialog.openURL("https://example.org/a");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());

        // With checkActivities on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException; no browser is registered, so openURL falls back to the in-app
        // page.
        shadowOf(activity.getApplication()).checkActivities(true);
        PermissionConfirmDialog.openURL("https://example.org/b");
        assertOpensInAppPage(activity, "https://example.org/b");
    }

    /** Records what the permission base reports. */
    public static class Recorder extends PermissionCheckerActivity {
        /**
         * These stay null until the base calls the matching hook, and they then hold what it
         * reported.
         */
        List<String> checked;
        List<String> granted;
        Map<String, Boolean> denied;

        @Override
        public String[] getAppPermissions() {
            return PERMISSIONS;
        }

        @Override
        public String[] getAppNecessaryPermissions() {
            return PERMISSIONS;
        }

        /**
         * With true, setup() runs the base's check and request during create, as the first asserts
         * show.
         */
        @Override
        public boolean onCheckPermissionBefore() {
            return true;
        }

        @Override
        public void goNext(boolean isGranted) {
        }

        @Override
        public void onCheckPermissionFinished(List<String> permissionsGranted) {
            checked = permissionsGranted;
        }

        @Override
        public void onRequestPermissionsFinished(List<String> permissionsGranted,
                                                 Map<String, Boolean> permissionsDeniedWithShouldShow) {
            granted = permissionsGranted;
            denied = permissionsDeniedWithShouldShow;
        }
    }

    @Test
    public void permissionBaseChecksRequestsAndReportsGrantedAndDenied() {
        // Only the first permission is granted before setup: the check reports it alone, yet the
        // request covers both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0]);
        Recorder recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        assertEquals(Collections.singletonList(PERMISSIONS[0]), recorder.checked);
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(recorder).getLastRequestedPermission().requestedPermissions));

        // The second permission will be denied with a rationale to show, so its map value is true.
        shadowOf(recorder.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        // Results for other request codes are ignored, so granted stays null.
        recorder.onRequestPermissionsResult(1, PERMISSIONS, new int[2]);
        assertNull(recorder.granted);
        // Code 20190821 splits the results: granted lists the first permission, and denied maps
        // the second to its rationale flag.
        recorder.onRequestPermissionsResult(20190821, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(PERMISSIONS[0]), recorder.granted);
        assertEquals(Collections.singletonMap(PERMISSIONS[1], true), recorder.denied);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1]);
        // onActivityResult also answers only code 20190821, which rechecks and now finds both
        // granted.
        recorder.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(PERMISSIONS[0]), recorder.checked);
        recorder.onActivityResult(20190821, Activity.RESULT_OK, null);
        assertEquals(new ArrayList<String>(Arrays.asList(PERMISSIONS)), recorder.checked);
        // isGrantedAllPermissions is true only when the list holds every permission; granted from
        // the result lacks the second.
        assertTrue(PermissionCheckerActivity.isGrantedAllPermissions(PERMISSIONS, recorder.checked));
        assertFalse(PermissionCheckerActivity.isGrantedAllPermissions(PERMISSIONS, recorder.granted));
    }
}
