/*
 * Shows a splash ad at launch, then starts MainActivity. onCreate sets the layout and requests the
 * ad with the id in OppoAdPlug._splashId, with this activity as its listener. An exception while
 * building the ad, or onAdFailed(int, String), goes straight to MainActivity. onAdDismissed goes
 * through next(), which works with onResume and onPause through mCanJump, so the jump happens only
 * while the activity is in the foreground. Back and Home key events are consumed.
 */
package com.talrerix.android.plug.sub;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.mellanex.popstar.MainActivity;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.galrovel.migupopstar.oppo.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements ISplashAdListener{

    private static final String TAG = "SplashActivity";
    /**
     * Filled by checkAndRequestPermissions with each permission found missing; entries are never
     * removed.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    private SplashAd mSplashAd;
    /**
     * True only while the activity is resumed. next() needs it true to leave, and otherwise sets
     * it so that onResume completes the jump.
     */
    private boolean mCanJump = false;
    //设置开屏的标题和描述
    private static final String APP_TITLE = "消灭星星2017";
    private static final String APP_DESC = "超好玩的萌系消除游戏";
    //设置开屏拉取的超时时间（毫秒）
    private static final int FETCH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "开始加载开屏广告--------------------------");

        setContentView(R.layout.activity_splash);
        this.fetchSplashAd();
    }

    //拉取开屏广告，失败时直接进入主页面
    private void fetchSplashAd()
    {
        try
        {
            //    @param fetchTimeOut 拉取广告的超时时长（毫秒）
            //    @param title 标题，非广告标题
            //    @param desc 描述，非广告描述
            SplashAdParams.Builder builder = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).setTitle(APP_TITLE).setDesc(APP_DESC);
            SplashAdParams params = builder.build();
            Log.i(TAG, "splashId="+ OppoAdPlug._splashId);
            // No separate load call follows; the SplashAd is built with this activity as listener,
            // and its outcome arrives through the callbacks below.
            mSplashAd = new SplashAd(this, OppoAdPlug._splashId, this, params);
        } catch (Exception e)
        {
            // Any exception while building the params or the ad skips the splash and opens
            // MainActivity.
            Log.w(TAG, "", e);
            this.startActivity(new Intent(this,MainActivity.class));
            this.finish();
        }
    }

    /**
     * 跳转到主页面
     */
    private void next()
    {
        // If the ad is dismissed while resumed, mCanJump is true and MainActivity starts. If it is
        // dismissed while paused, onPause has reset the flag, so it is set true here; the next
        // onResume then sees true and calls next() again, which jumps.
        if (mCanJump)
        {
            this.startActivity(new Intent(this,MainActivity.class));
            this.finish();
        } else
        {
            mCanJump = true;
        }
    }

    /**
     * 开屏显示
     */
    @Override
    public void onAdShow()
    {
        Log.d(TAG, "onAdShow");
    }

    /**
     * Splash加载失败，当加载超时或加载过程中出现错误时回调，可查看error message
     */
    @Override
    public void onAdFailed(int code, String errMsg)
    {
        Log.d(TAG, "---------  splash  onAdFailed errMsg=" + (errMsg == null ? "null" : errMsg));
        // Goes to MainActivity directly, without mCanJump, so this happens even while the activity
        // is paused.
        this.startActivity(new Intent(this,MainActivity.class));
        this.finish();
    }

    /**
     * 开屏被点击
     */
    @Override
    public void onAdClick()
    {
        Log.d(TAG, "onAdClick");
    }

    /**
     * 开屏被关闭
     */
    @Override
    public void onAdDismissed()
    {
        Log.d(TAG, "onAdDismissed");
        this.next();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The first onResume finds mCanJump false and only arms it; a later onResume finds it true
        // only when the ad was dismissed while paused.
        if (mCanJump)
        {
            this.next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared so a dismissal arriving while paused is deferred to onResume.
        mCanJump = false;
    }

    @Override
    protected void onDestroy()
    {
        // mSplashAd stays null when its construction threw, so the null check covers that path.
        if (mSplashAd != null)
        {
            mSplashAd.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes these keys so no default handling runs; all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //检查权限，缺少时请求授权，否则拉取开屏
    private void checkAndRequestPermissions()
    {
        // Missing permissions are requested together under REQUEST_PERMISSIONS_CODE; when none are
        // missing, the splash is fetched at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
        {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        //请求参数为空则默认开屏拉取
        if (mNeedRequestPMSList.size() == 0)
        {
            this.fetchSplashAd();
        } else
        {
            // toArray fills the array sized from the list, giving requestPermissions the exact set
            // that was found missing.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }
    }

    private boolean hasNecessaryPMSGranted()
    {
        // True only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted; calendar
        // and location are not part of this check.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This String-only overload does nothing, so only onAdFailed(int, String) leads to
     * MainActivity.
     */
    @Override
    public void onAdFailed(String message) {

    }

    @Override
    public void onAdShow(String message) {

    }
}
