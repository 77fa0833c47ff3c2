/*
 * Runs the game's launch screen. It goes fullscreen, shows a pulsing start prompt and an
 * age-notice button, and one second after setup asks for privacy consent if none is stored.
 * Consent is kept in SharedPreferences: agreeing initialises the ad SDK, and refusing ends the
 * process. Once consent exists, a tap on the background initialises the SDK if needed and then
 * enters the permission flow from PermissionCheckerActivity, which this class defers by returning
 * false from onCheckPermissionBefore. Whatever the flow grants, goNext records that permissions
 * were asked, starts SplashActivity and finishes this screen, so later launches skip the system
 * prompt.
 */
package com.mellanex.popstar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.talrerix.android.plug.sub.OppoAdInitUtils;
import com.talrerix.android.plug.sub.SplashActivity;
import com.galrovel.migupopstar.oppo.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GameSplashActivity extends PermissionCheckerActivity {
    /**
     * Set on the first accepted tap and never cleared, so repeated taps on the background cannot
     * start SDK initialisation or the permission flow twice. Taps made before consent leave it
     * false.
     */
    private boolean isClickedIntoGame;
    private Handler mHandler;
    private Runnable mAfterShowSplash;
    private Button mAgeNotice;

    public GameSplashActivity() {
        isClickedIntoGame = false;
    }

    /**
     * Holds the same two permissions as getAppPermissions, so "all necessary granted" and "nothing
     * left to request" coincide. CheckAppPermission therefore either lets
     * onCheckPermissionFinished call goNext or sends a system request, never both.
     */
    @Override
    public String[] getAppNecessaryPermissions() {
        return new String[]
                {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public String[] getAppPermissions() {
        return new String[]
                {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }


    //noinspection deprecation
    @Override
    public boolean onCheckPermissionBefore() {
        // Runs from onCreate before any content exists. requestWindowFeature must come before the
        // setContentView call below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On Android 9 and later, lets the layout extend into the cutout on the short screen
        // edges, so the fullscreen splash also covers that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        View decorView = getWindow().getDecorView();
        // Immersive sticky hides both the status and navigation bars; a swipe shows them briefly
        // and then they hide again. The layout flags keep the content sized as if the bars were
        // absent.
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.galrovel_game_splash);
        findViewById(R.id.splash_game_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoGame();

            }
        });

        View gotoGameView = findViewById(R.id.splash_startgame);
        // Pulses the start prompt: opacity rises from 0.2 to 1.0 over 1.5 s, then REVERSE fades it
        // back, so one full cycle takes 3 s and repeats without end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        gotoGameView.setAnimation(alphaAnimation);
        alphaAnimation.start();

        mAgeNotice = findViewById(R.id.btn_age_notice);
        mAgeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalrovelAgeNoticeDialog ageNoticeDialog = new GalrovelAgeNoticeDialog(GameSplashActivity.this);
                ageNoticeDialog.show();
            }
        });

        // The Handler is created on the main thread, so afterShowSplash runs there 1000 ms after
        // this setup.
        mHandler = new Handler();
        mAfterShowSplash = new Runnable() {
            @Override
            public void run() {
                afterShowSplash();
            }
        };
        mHandler.postDelayed(mAfterShowSplash, 1000L);
        // False stops onCreate from calling CheckAppPermission now; permissions are checked only
        // after the user taps in through intoGame.
        return false;
    }

    /**
     * Shows the privacy dialog only while no consent is stored; once the key is true, later
     * launches skip the dialog.
     */
    private void afterShowSplash() {
        if (!getPrivatePolicyIsPop()) {
            PrivacyDialogBuilder.showPrivacyDialog(GameSplashActivity.this, new GalrovelPrivacyPolicyCallback() {
                @Override
                public void userAgreesToPrivacyPolicy() {
                    // Consent is written before the SDK starts, so a tap right after agreeing
                    // already passes the check in intoGame.
                    setPrivatePolicyIsPop(true);
                    OppoAdInitUtils.initSdk(GameSplashActivity.this);
                }

                @Override
                public void userDisagreesWithPrivacyPolicy() {
                    // Refusal ends the app: the activity finishes and the process is killed, so
                    // the game does not continue without consent.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameSplashActivity.this.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                }

                @Override
                public void privacyPolicyShown() {
                }
            });
        }
    }

    private void intoGame() {
        // Without stored consent a tap only shows a short toast; the dialog from afterShowSplash
        // is the only path to consent.
        if (!getPrivatePolicyIsPop()) {
            Toast.makeText(this, "请先同意《隐私政策》和《服务协议》", Toast.LENGTH_SHORT).show();
        } else if (!isClickedIntoGame) {
            isClickedIntoGame = true;

            // Success and failure both continue to startCheckPermissions, so a failed SDK
            // initialisation still lets the user in. runOnUiThread keeps the dialogs on the main
            // thread whichever thread calls back.
            if (!OppoAdInitUtils.isInitialized()) {
                OppoAdInitUtils.initSdkWithCallback(this, new OppoAdInitUtils.InitCallback() {
                    @Override
                    public void onInitSuccess() {
                        GameSplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCheckPermissions();
                            }
                        });
                    }

                    @Override
                    public void onInitFailed(String error) {
                        GameSplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startCheckPermissions();
                            }
                        });
                    }
                });
            } else {
                startCheckPermissions();
            }
        }
    }

    private void startCheckPermissions() {
        // The confirm dialog appears only on Android 6.0 and later, and only while the "asked
        // before" flag is unset; otherwise the game opens at once. Either button leads to the same
        // CheckAppPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !getRequiredPermission()) {
            //Android 6.0以上才需要检测权限

            PermissionConfirmDialog.showDialog(GameSplashActivity.this, new GalrovelPrivacyPolicyCallback() {
                @Override
                public void userAgreesToPrivacyPolicy() {
                    CheckAppPermission();
                }

                @Override
                public void userDisagreesWithPrivacyPolicy() {
                    CheckAppPermission();
                }

                @Override
                public void privacyPolicyShown() {
                }
            });
        } else {
            goNext(false);
        }
    }

    @Override
    public void goNext(boolean isGranted) {
        // isGranted is not read, and the flag is set whatever the outcome. finish removes this
        // screen, so pressing back from SplashActivity does not return here.
        setRequestedPermission();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    public void onCheckPermissionFinished(List<String> permissionsGranted) {
        // Runs right after each check and continues only when every necessary permission is
        // already held. Below Android 6.0 all of them count as held. Otherwise it waits for
        // onRequestPermissionsFinished.
        super.onCheckPermissionFinished(permissionsGranted);
        String[] permissions = getAppNecessaryPermissions();
        if (permissionsGranted.containsAll(Arrays.asList(permissions))) {
            //权限全都有了，别请求了
            goNext(false);
        }
    }

    @Override
    public void onRequestPermissionsFinished(List<String> permissionsGranted, Map<String, Boolean> permissionsDeniedWithShouldShow) {
        // After the system prompt the game opens whatever the user chose; denied permissions do
        // not block it.
        super.onRequestPermissionsFinished(permissionsGranted, permissionsDeniedWithShouldShow);

        goNext(false);
    }

    /**
     * commit writes synchronously and returns only once the value is stored, so consent is on disk
     * before the SDK initialises.
     */
    public void setPrivatePolicyIsPop(boolean flag) {
        SharedPreferences.Editor editor =
                GameSplashActivity.this.getSharedPreferences("PrivatePolicy", MODE_PRIVATE).edit();
        editor.putBoolean("PrivatePolicyIsPop", flag);
        editor.commit();
    }

    /**
     * Defaults to false, so a fresh install or cleared app data shows the privacy dialog again.
     */
    public boolean getPrivatePolicyIsPop() {
        SharedPreferences preferences =
                GameSplashActivity.this.getSharedPreferences("PrivatePolicy", MODE_PRIVATE);
        return preferences.getBoolean("PrivatePolicyIsPop", false);
    }

    /**
     * Only ever stores true and nothing here clears it, so after the first completed flow
     * startCheckPermissions goes straight to goNext.
     */
    public void setRequestedPermission() {
        SharedPreferences.Editor editor =
                GameSplashActivity.this.getSharedPreferences("requiredPermission", MODE_PRIVATE).edit();
        editor.putBoolean("requiredPermissionAl", true);
        editor.commit();
    }

    public boolean getRequiredPermission() {
        SharedPreferences preferences =
                GameSplashActivity.this.getSharedPreferences("requiredPermission", MODE_PRIVATE);
        return preferences.getBoolean("requiredPermissionAl", false);
    }
}
