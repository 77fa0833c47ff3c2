/*
 * Checks that OppoAdInitUtils runs at most one ad-SDK init at a time, answers later callers from a
 * remembered success, and starts a fresh init after a failure. Before each test, reflection clears
 * the two static flags that hold the init state, and after each test the shared MobAdManager
 * singleton is set back to succeeding. The SDK answers by posting to the main looper, so each test
 * must idle that looper before the callbacks reach the shared answers list.
 */
package com.talrerix.android.plug.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.heytap.msp.mobad.api.MobAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OppoAdInitUtilsTest {
    private final List<String> answers = new ArrayList<String>();

    private final OppoAdInitUtils.InitCallback callback = new OppoAdInitUtils.InitCallback() {
        @Override
        public void onInitSuccess() {
            answers.add("success");
        }

        @Override
        public void onInitFailed(String errorMsg) {
            answers.add("failed " + errorMsg);
        }
    };

    /** The init state is the process's: each test starts from a process that never initialised. */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        for (String flag : new String[]{"isInitialized", "isInitializing"}) {
            // The field names must match the static flags exactly, or getDeclaredField throws and
            // every test fails; the null receiver works only because the fields are static.
            Field field = OppoAdInitUtils.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    @After
    public void sdkAnswersSuccess() {
        // The error lives on a static singleton, so a failure set by one test would otherwise leak
        // into the next.
        MobAdManager.getInstance().setInitError(null);
    }

    private void init() {
        OppoAdInitUtils.initSdkWithCallback(RuntimeEnvironment.getApplication(), callback);
    }

    private static long sdkInits() {
        // The SDK logs one line starting with "init" per init call under this tag, so the count
        // equals the number of SDK inits.
        return ShadowLog.getLogsForTag("MobAdManager").stream().filter(log -> log.msg.startsWith("init")).count();
    }

    @Test
    public void oneInitAtATimeAndSuccessIsRemembered() {
        init();
        init();
        // Two overlapping calls leave one init in flight, and after idling only one "success"
        // reaches the list.
        assertTrue(OppoAdInitUtils.isInitializing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), answers);
        assertTrue(OppoAdInitUtils.isInitialized());

        // Once initialised, the callback is answered at once without calling the SDK again, so
        // sdkInits stays at 1.
        init();
        assertEquals(List.of("success", "success"), answers);
        assertEquals(1, sdkInits());
        // API 35: the SDK is given no IMEI.
        assertTrue(ShadowLog.getLogsForTag("MobAdManager").get(0).msg.endsWith("imei=null"));
    }

    @Test
    public void failedInitIsTriedAgainByTheNextCall() {
        // The SDK reads the error when init is called, not when it answers, so it must be set
        // before init().
        MobAdManager.getInstance().setInitError("no network");
        init();
        shadowOf(Looper.getMainLooper()).idle();
        // Both flags end false after a failure, which is what lets the next call start a second
        // SDK init.
        assertFalse(OppoAdInitUtils.isInitializing());
        assertFalse(OppoAdInitUtils.isInitialized());

        MobAdManager.getInstance().setInitError(null);
        init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed no network", "success"), answers);
        assertEquals(2, sdkInits());
    }
}
