/*
 * Connects the game to GameCenterSDK for login, single payments and exit. onApplicationOnCreate
 * initializes the SDK with the app secret. onCreate marks privacy as agreed, then schedules the
 * first login one second later; a failed login shows a retry prompt that calls sdkDoLogin again.
 * startPay converts the plug's PayInfo into an SDK payment, and _payListener reports the result to
 * the plug manager. An ExitGame message stores its ParameInfo and opens the SDK exit flow, whose
 * confirmation notifies that callback and then ends the process after a short delay.
 */
package com.talrerix.android.plug.sub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mellanex.popstar.TimeOutLoginTips;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.util.AppUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OppoPlug extends PlugBase {


	private final static String TAG = "OppoPlug";


	private ParameInfo _payParame;
	/**
	 * Static, so a ParameInfo stored by an earlier ExitGame message stays in use when a later
	 * message carries none.
	 */
	private static ParameInfo _exitParame;
	/**
	 * Set to the Context given at application creation; static so it outlives plug instances, and
	 * showToast uses it.
	 */
	public static Context mainActivityContext = null;

	/**
	 * Static and written only by the login callbacks: true after a successful login, false after a
	 * failure.
	 */
	private static boolean isLoggedIn = false;
	@Override
	public void onApplicationOnCreate(Context context) {
		mainActivityContext = context;
		String appSecret = _plugInfo.get_appsecret();
		Log.i(TAG, "onApplicationOnCreate: 初始化 GameCenterSDK");
		GameCenterSDK.initialize(context, appSecret);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		_isExit = true;
		Log.i(TAG, "---------------新建OppoPlug---------------------");
		// Privacy consent is signalled before any login. The login is then deferred by 1000 ms on
		// a Handler bound to the calling thread's looper.
		GameCenterSDK.afterPrivacyAgreed(_activity);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				sdkDoLogin();
			}
		}, 1000);
	}
	/**
	 * Each failure shows the SDK's message and then TimeOutLoginTips. Its mLogin callback calls
	 * sdkDoLogin again, so the login repeats for as long as the user keeps retrying.
	 */
	public void sdkDoLogin() {
		GameCenterSDK.getInstance().doLogin(_activity, new ApiCallback() {
			@Override
			public void onSuccess(String ssoid) {
				// 登录成功
				Log.i(TAG, "----------ytfsdkDoLoign.onSuccess--------");
				isLoggedIn = true;
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				// 登录失败，提示后允许重新登录
				Toast.makeText(_activity, resultMsg, Toast.LENGTH_LONG).show();
				Log.i(TAG, "----------ytfsdkDoLoign.onFailure--------");
				isLoggedIn = false;
				TimeOutLoginTips.getInstance().showTips(_activity,new LoginListener() {
					@Override
					public void mLogin() {
						sdkDoLogin();

					}
				});
			}
		});
	}

	/**
	 * On success the content is logged and passed to Integer.parseInt; the parsed value is not
	 * kept, and a non-numeric value only prints a stack trace.
	 */
	public void GetVerifiedInfo()
	{
		GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				Log.i(TAG, "getInforScuuess----------------------------------ytf"+ content);
				try {
					Integer.parseInt(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errMsg, final int errCode) {
				// Only these three codes are logged; any other code passes through without action.
				if (errCode == 1010) {
					//未回调
					Log.i(TAG, "getInforFail----------------------------------ytf" + errMsg + "------,未回去结果" + errCode);
				} else if (errCode == 1013) {
					//CP 自己处理退出游戏
					Log.i(TAG, "getInforFail----------------------------------ytf" + errMsg + "------,CP自己处理退出游戏" + errCode);
				} else if (errCode == 1012) {
					//还可以继续玩游戏
					Log.i(TAG, "getInforFail----------------------------------ytf" + errMsg + "------，还可以继续玩游戏" + errCode);
				}

			}
		});
	}

	@Override
	public void onExecution(int msgType, Object msgObj, int result) {
		if (msgType == PlatformMsgType.ExitGame.ordinal()) 
		{
			// A msgObj that is not a ParameInfo leaves the stored _exitParame as it was, but the
			// exit flow still starts.
			if( msgObj instanceof ParameInfo )
			{
				_exitParame = (ParameInfo)msgObj;
			}
			exitGame();
		}
	}

	@Override
	public void startPay() 
	{
		PayInfo payInfo = _plugInfo.getPayInfo();
		// The price is cast to int, so a fractional price is truncated (6.9 becomes 6); that same
		// value is passed both as the amount string and as the number.
		int price = (int)payInfo.get_price();
		// The order id is the numeric sum of the current millis and a random 0–999, converted to a
		// string afterwards: 5000 ms plus 12 gives "5012", not "500012".
		com.nearme.game.sdk.common.model.biz.PayInfo oppopay =
				new com.nearme.game.sdk.common.model.biz.PayInfo(System.currentTimeMillis() + new Random().nextInt(1000) + "", price + "", price);
		oppopay.setProductDesc(payInfo.get_name());
		oppopay.setProductName(payInfo.get_name());
		GameCenterSDK.getInstance().doSinglePay(_activity,oppopay,_payListener);
	}
	private SinglePayCallback  _payListener = new SinglePayCallback (){
		@Override
		public void onSuccess(String resultMsg) {
			Toast.makeText(_activity, "支付成功", Toast.LENGTH_SHORT).show();
			DbAndroid.PlugMngr().rechargeResult(ResultType.Success, "支付成功");
		}

		@Override
		public void onFailure(String resultMsg, int resultCode) {
			// Code 1004 only changes the toast to a cancellation message; both branches report
			// ResultType.Fail with the SDK's message and code.
			if(1004 != resultCode){
				Toast.makeText(_activity, "支付失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(_activity, "支付取消", Toast.LENGTH_SHORT).show();
			}
			DbAndroid.PlugMngr().rechargeResult(ResultType.Fail, "resultMsg:"+resultMsg+",resultCode="+resultCode);
		}

		@Override
		public void onCallCarrierPay(com.nearme.game.sdk.common.model.biz.PayInfo info, boolean isFirstPayLimit) {
			Toast.makeText(_activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
			DbAndroid.PlugMngr().rechargeResult(ResultType.Fail, "请检查网络连接");
		}
	};

	/**
	 * True only when the plug manager has a plug with this id and the billing manager returns a
	 * PayInfo for it; _payParame must be non-null, or GetParmeStr throws.
	 */
	private Boolean checkPlug(String pid)
	{
		Boolean isHas = DbAndroid.PlugMngr().HasPlugById(pid);
		PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(pid, _payParame.GetParmeStr());
		return isHas && payInfo != null;
	}

	private void exitGame() {
		GameCenterSDK.getInstance().onExit(_activity, new GameExitCallback() {
			@Override
			public void exitGame() {
				// The stored callback is told of a successful exit before the process is scheduled
				// to end.
				if( _exitParame != null)
				{
					CallbackResultInfo result = new CallbackResultInfo(ResultType.Success, "0", "退出游戏");
					_exitParame.GetCallback().CallbackResult(result);
				}
				OppoPlug.this.exitProcessLater();
			}
		});
	}
	/**
	 * AppUtil.exitGameProcess runs 256 ms later on the Timer's own background thread, after the
	 * exit callback has already returned.
	 */
	public void exitProcessLater(){
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				AppUtil.exitGameProcess(_activity);
			}
		}, 256);
	}

	private void showToast( String msg)
	{
		Toast.makeText(mainActivityContext,msg,Toast.LENGTH_LONG).show();
	}

	//登录监听
	public interface LoginListener {
		/**
		 * Implemented inside sdkDoLogin to re-run the login when the retry prompt asks for it.
		 */
		public void mLogin();
	}

}
