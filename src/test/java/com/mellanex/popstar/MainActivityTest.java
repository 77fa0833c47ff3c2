/*
 * Runs MainActivity under Robolectric with the main looper's clock moved by hand, and takes the
 * game's place by recording what DbAndroid sends back and what pay callbacks receive. It checks
 * login, pay, exit, banners, interstitials, rewarded video and teardown through the shared static
 * PlugMngr. Several checks count log lines by tag and text, so the plugs' and the SDK's log
 * wording is part of what they assert.
 */
package com.mellanex.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.talrerix.android.plug.sub.OppoPlug;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugMngr;
import com.talrerix.androidSdk.type.CallbackResultInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game's screen as SplashActivity starts it, with the test in the game engine's place. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> toGame = new ArrayList<String>();
    private final List<CallbackResultInfo> results = new ArrayList<CallbackResultInfo>();
    private final ParameInfo parame = new ParameInfo("", results::add);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startTheGameScreen() {
        // The receiver is set before the screen is built, so messages sent during startup are
        // recorded; it is static, so each test replaces the previous one.
        DbAndroid.SetPlatformReceiver((msgType, msg) -> toGame.add(PlatformMsgType.values()[msgType] + " " + msg));
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = controller.get();
    }

    @After
    public void closeTheGameScreen() {
        // Skipped when the test has already destroyed the screen. Destroying clears the static
        // PlugMngr's plugs, so the next test's onCreate does not add its plugs to this test's.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
        // GameCenterSDK.getInstance() is shared across tests, so a login error set by one test
        // must not reach the next.
        GameCenterSDK.getInstance().setLoginError(null);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static PlugMngr plugs() {
        return DbAndroid.PlugMngr();
    }

    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    private ViewGroup bannerContainer() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void logsInOneSecondAfterStart() {
        // Login runs 1000 ms after start: at 999 ms there is none, and one more ms runs exactly
        // one doLogin, which succeeds.
        idleFor(999);
        assertEquals(0, logged("GameCenterSDK", "doLogin"));
        idleFor(1);
        assertEquals(1, logged("GameCenterSDK", "doLogin"));
        assertEquals(1, logged("OppoPlug", "ytfsdkDoLoign.onSuccess"));
    }

    @Test
    public void failedLoginToastsAndItsTipsLogInAgain() {
        // The SDK answers this login with the error text, which is toasted, and the
        // TimeOutLoginTips dialog is then showing.
        GameCenterSDK.getInstance().setLoginError("网络超时");
        idleFor(1000);
        assertEquals("网络超时", ShadowToast.getTextOfLatestToast());
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());

        // The error is cleared before the retry so that the second doLogin succeeds: two logins,
        // one success.
        GameCenterSDK.getInstance().setLoginError(null);
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(tips.isShowing());
        assertEquals(2, logged("GameCenterSDK", "doLogin"));
        assertEquals(1, logged("OppoPlug", "ytfsdkDoLoign.onSuccess"));
    }

    @Test
    public void payReachesTheSdkAndItsAnswerTheGame() {
        plugs().Pay("diamond_60", parame);
        // The SDK's log line shows the name, amount and attach that the plug passed for
        // diamond_60.
        assertEquals(1, logged("GameCenterSDK", "60钻石 (60钻石) amount 600 attach 600"));
        // The answer arrives on the looper; without a shadow the SDK answers with a failure, which
        // is toasted and reported once as Fail.
        idleFor(0);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(ResultType.Fail, results.get(0).result);
        assertEquals(1, results.size());
    }

    /** The game-center SDK answering a pay as paid: test code alone, the stand-in never does. */
    @Implements(GameCenterSDK.class)
    public static class ShadowPaidGameCenterSDK {
        @Implementation
        protected void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
            callback.onSuccess("支付成功");
        }
    }

    @Test
    @Config(shadows = ShadowPaidGameCenterSDK.class, instrumentedPackages = "com.nearme.game.sdk")
    public void paidPayReachesTheGameAsSuccess() {
        plugs().Pay("diamond_300", parame);
        idleFor(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ResultType.Success, results.get(0).result);
        assertEquals(1, results.size());
    }

    @Test
    public void unknownProductFails() {
        // GetPayInfo finds no entry, so PlugMngr fails the request before any SDK call.
        plugs().Pay("no_such_product", parame);
        assertEquals(ResultType.Fail, results.get(0).result);
        assertEquals(0, logged("GameCenterSDK", "doSinglePay"));
    }

    @Test
    public void exitGameAnswersTheGameThenEndsTheProcess() throws InterruptedException {
        plugs().Execution(PlatformMsgType.ExitGame.ordinal(), parame, 0);
        idleFor(0);
        CallbackResultInfo result = results.get(0);
        assertEquals(ResultType.Success, result.result);
        assertEquals("0", result.code);
        assertEquals("退出游戏", result.msg);
        // The answer comes first and the finish later, so at this point the screen is not yet
        // finishing.
        assertFalse(activity.isFinishing());
        // The finish needs real time as well as looper time, so the loop sleeps 10 ms and idles
        // the looper, for up to 200 rounds (about 2 s).
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void verifiedInfoIsAskedAndLoggedByItsCode() {
        // Waits for the 1 s login before asking; the logged text ends with the answer's code.
        idleFor(1000);
        new OppoPlug().GetVerifiedInfo();
        idleFor(0);
        assertEquals(1, logged("OppoPlug", "还可以继续玩游戏1012"));
    }

    @Test
    public void showBannerReplacesTheBannerAndHideBannerRemovesIt() {
        // Two ShowBanner messages leave one banner: the second replaces the first instead of
        // stacking.
        plugs().Execution(PlatformMsgType.ShowBanner.ordinal(), null, 0);
        plugs().Execution(PlatformMsgType.ShowBanner.ordinal(), null, 0);
        idleFor(0);
        assertEquals(1, bannerContainer().getChildCount());
        assertEquals(View.VISIBLE, bannerContainer().getChildAt(0).getVisibility());
        // HideBanner removes the banner at once, without the looper running.
        plugs().Execution(PlatformMsgType.HideBanner.ordinal(), null, 0);
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void interstitialHidesTheBannerWhileItShows() {
        plugs().Execution(PlatformMsgType.ShowBanner.ordinal(), null, 0);
        idleFor(0);
        View banner = bannerContainer().getChildAt(0);
        plugs().Execution(PlatformMsgType.ShowInterstitial.ordinal(), null, 0);
        // Two looper tasks bring the interstitial up, which hides the banner; idling the rest
        // closes it and shows the banner again.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, logged("androidSdk", "onAdShow"));
        assertEquals(View.GONE, banner.getVisibility());
        idleFor(0);
        assertEquals(1, logged("androidSdk", "onAdClose"));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void rewardedVideoAnswersTheGameAndReloadsTenSecondsAfterClosing() {
        // Lets the video load first, so the first GetVideo answer is 1; after ShowVideo the answer
        // is 0, until the reload 10 s later makes it 1 again.
        idleFor(0);
        plugs().Execution(PlatformMsgType.ButtonClick.ordinal(), "GetVideo", 0);
        plugs().Execution(PlatformMsgType.ShowVideo.ordinal(), "coins", 0);
        idleFor(0);
        plugs().Execution(PlatformMsgType.ButtonClick.ordinal(), "GetVideo", 0);
        idleFor(10000);
        plugs().Execution(PlatformMsgType.ButtonClick.ordinal(), "GetVideo", 0);
        assertEquals(List.of("ButtonClick 1", "ShowVideo coins", "ButtonClick 0", "ButtonClick 1"), toGame);
    }

    @Test
    public void closingTheScreenExitsTheAdSdk() {
        // Destroying the screen makes the ad SDK log exit under MobAdManager.
        controller.destroy();
        assertEquals(1, logged("MobAdManager", "exit"));
    }
}
