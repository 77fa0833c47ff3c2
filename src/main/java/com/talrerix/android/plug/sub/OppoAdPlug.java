/*
 * Drives banner, interstitial and rewarded-video ads over the host activity in response to
 * platform messages handled in onExecution. onCreate adds two overlay containers to the activity
 * and starts loading a rewarded video. Banners are rebuilt on each ShowBanner and torn down on
 * HideBanner. An interstitial is loaded on ShowInterstitial and shown from its ready callback,
 * with the banner hidden until it closes. Video readiness lives in isVideoOK, and playback end or
 * load errors schedule a delayed reload on a main-thread Handler. Rewards are reported back with
 * the tag that came with the ShowVideo message.
 */
package com.talrerix.android.plug.sub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Logger;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class OppoAdPlug extends PlugBase {

	/**
	 * Shared by the banner code and the interstitial listener, which hides it while an
	 * interstitial is up and shows it again on close.
	 */
	View _bannerView = null;

	/**
	 * Public and static because SplashActivity reads it to request its splash ad.
	 */
	public static String _splashId = "8450";
	private static String _videoId = "35915";
	private Boolean _isLoad = false;
	private String _appId = "";
	private String _bannerId = "831";
	private String _adId = "3425459";


	/**
	 * Banner events are only logged; no banner event changes state in this class.
	 */
	private IBannerAdListener _bannerListener = new IBannerAdListener() {
		@Override
		public void onAdShow() {
			Logger.Info("onBannerShow");
		}
		@Override
		public void onAdReady() {
			Logger.Info("onBannerReady");
		}
		@Override
		public void onAdClick() {
			Logger.Info("onBannerClick");
		}

		@Override
		public void onAdClose() {
			Logger.Info("onBannerClose");
		}
		@Override
		public void onAdFailed(int code, String errMsg){
			Logger.Info("------------onBanner Failed code=" + code + "mgs:" + errMsg);
		}

		@Override
		public void onAdFailed(String s) {

		}
	};

	private IInterstitialAdListener _adListener = new IInterstitialAdListener() {
		@Override
		public void onAdShow() {
			Logger.Info("onAdShow");
		}

		// Restores the banner that onAdReady hid before showing the interstitial.
		@Override
		public void onAdClose() {
			Logger.Info("onAdClose");
			if( _bannerView != null){
				_bannerView.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onAdFailed(String errMsg){
			Logger.Info("------------instance onAdFailed：errMsg=" + errMsg);
		}
		@Override
		public void onAdFailed(int code, String errMsg){
			Logger.Info("------------instance onAdFailed：code=" + code + "errMsg=" + errMsg);
		}

		// showAD only calls loadAd; the interstitial is actually shown here once ready, after the
		// banner is set to GONE.
		@Override
		public void onAdReady() {
			Logger.Info("onAdReady");
			if( iad != null){
				if( _bannerView != null) {
					_bannerView.setVisibility(View.GONE);
				}
				iad.showAd();
			}
		}

		@Override
		public void onAdClick() {
			Logger.Info("onAdClick");
		}
	};



	@Override
	public void onApplicationOnCreate(Context context)
	{
		
		// _appId comes from the plug config and is only logged in this class.
		_appId = _plugInfo.GetAppId();

		Logger.Info("----------------------------初始化广告-----onApplicationOnCreate");
		Logger.Info(_adId);
		Logger.Info(_bannerId);
		Logger.Info(_appId);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{


		// Spans the full width and is pinned bottom-center; addContentView layers it over the
		// existing content rather than replacing it.
		bannerContainer = new FrameLayout(_activity);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		adParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		_activity.addContentView(bannerContainer, adParams);


		// Centered both ways, wrapping its content, layered over the activity like the banner
		// container.
		adContainer = new RelativeLayout(_activity);
		FrameLayout.LayoutParams adParams1 = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams1.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		_activity.addContentView(adContainer, adParams1);

		// The first rewarded video is requested as soon as the containers exist, so isVideoOK can
		// become true before any ShowVideo arrives.
		initRewardVideo();

		Logger.Info("初始化OPPO广告");

	}

	RelativeLayout adContainer;
	BannerAd bannerAd;
	InterstitialAd iad;

	FrameLayout bannerContainer;

	/**
	 * Builds a new BannerAd on every call. If getAdView returns null, nothing is attached but
	 * loadAd is still called. Callers run doCloseBanner first, so repeated ShowBanner messages
	 * don't stack views.
	 */
	private void initBanner()
	{
		Logger.Info("onBannerInit");
		bannerAd = new BannerAd(_activity, _bannerId);
		bannerAd.setAdListener(_bannerListener);
		_bannerView = bannerAd.getAdView();
		if (_bannerView != null) {
			bannerContainer.addView(_bannerView);
			Logger.Info("---------------------------onBannerViewAdded");
		}
		Logger.Info("---------------------------bannerad：" );
		bannerAd.loadAd();

	}

	/**
	 * Clears the container even when bannerAd is null, and destroys the ad only when one exists.
	 * _bannerView is nulled with it, so the interstitial listener no longer touches that view.
	 */
	private void doCloseBanner()
	{
		Logger.Info("onBannerRequestClose");
		bannerContainer.removeAllViews();
		if(bannerAd != null) {
			bannerAd.destroyAd();
			bannerAd = null;
			_bannerView = null;
		}
	}

	/**
	 * The InterstitialAd is created on first use and reused; each call issues a fresh loadAd, and
	 * showing happens in onAdReady.
	 */
	private void showAD()
	{
		if( iad == null) {
			iad = new InterstitialAd(_activity, _adId);
			iad.setAdListener(_adListener);
		}
		iad.loadAd();

	}



	@Override
	public void onDestroy() 
	{
		// The banner, the interstitial and any pending video reload are released with the activity.
		doCloseBanner();
		if (iad != null) {
			iad.destroyAd();
			iad = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		MobAdManager.getInstance().exit(_activity);
	}

	@Override
	public void onExecution(int msgType, Object msgObj, int result) {
		// msgType is compared with PlatformMsgType ordinals; only these five types are handled and
		// any other is ignored.
		if (msgType == PlatformMsgType.ShowVideo.ordinal()) 
		{
			// Ignored unless a video has loaded. msgObj is cast to String and kept as the reward
			// tag that onReward sends back.
			if( mRewardVideoAd != null && isVideoOK) {
				_rewardType = (String) msgObj;
				_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRewardVideoAd.showAd();
					}
				});
			}
		} else if (msgType == PlatformMsgType.ShowInterstitial.ordinal())
		{
			showAD();
		}else if (msgType == PlatformMsgType.ShowBanner.ordinal())
		{
			// Any current banner is torn down before a new one is built, so at most one banner
			// sits in the container.
			doCloseBanner();
			initBanner();
		}else if (msgType == PlatformMsgType.HideBanner.ordinal())
		{
			doCloseBanner();
		}else if (msgType == PlatformMsgType.ButtonClick.ordinal()) 
		{
			// msgObj is cast to String and must be non-null. Only "GetVideo" is answered, with "1"
			// when a video is ready and "0" otherwise; nothing is sent if the RewardVideoAd was
			// never created.
			String customParam = (String)msgObj;
			if (customParam.equals("GetVideo")) 
			{
				if( mRewardVideoAd != null) {
					if (isVideoOK) {
						DbAndroid.SendPlatformMessage(PlatformMsgType.ButtonClick.ordinal(), "1");
						Logger.Info("视频准备就绪");
					} else {
						DbAndroid.SendPlatformMessage(PlatformMsgType.ButtonClick.ordinal(), "0");
						Logger.Info("视频准备未就绪");
					}
				}
			}
		}
	}

	private RewardVideoAd mRewardVideoAd;
	/**
	 * True only between onAdSuccess and the next loadVideo or loadVideoDelayOn call.
	 */
	private boolean isVideoOK = false;
	private String _rewardType;
	/**
	 * Bound to the main looper, so delayed reloads run on the UI thread whatever thread posts
	 * them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private void initRewardVideo(){

		IRewardVideoAdListener listener = new IRewardVideoAdListener() {
			@Override
			public void onVideoPlayStart() {
				Logger.Info("onVideoPlayStart");
			}

			@Override
			public void onVideoPlayError(String msg) {
				Logger.Info("onVideoPlayError :" + msg);

				// Play errors and coded load failures wait 30 s before reloading; a normal close
				// waits 10 s.
				loadVideoDelayOn(30);
			}

			@Override
			public void onVideoPlayComplete() {
				Logger.Info("onVideoPlayComplete");
			}

			@Override
			public void onVideoPlayClose(long playTime) {
				Logger.Info("onVideoPlayClose");
				loadVideoDelayOn(10);
			}

			@Override
			public void onLandingPageOpen() {
				Logger.Info("onLandingPageOpen");
			}

			@Override
			public void onReward(Object... objs) {
				Logger.Info("onReward");
				// Sends back the tag stored by the last ShowVideo message, so the receiver can
				// tell which reward was earned.
				DbAndroid.SendPlatformMessage(PlatformMsgType.ShowVideo.ordinal(), _rewardType);
			}

			@Override
			public void onAdClick(long l) {

			}

			@Override
			public void onLandingPageClose() {
				Logger.Info("onLandingPageClose");
			}

			@Override
			public void onAdSuccess() {
				isVideoOK = true;
			}

			// This overload only logs and schedules no reload, unlike the coded overload below.
			@Override
			public void onAdFailed(String msg) {
				Logger.Info("---video onAdFailed :" + msg);
			}

			@Override
			public void onAdFailed(int code, String msg) {
				Logger.Info("---video onAdFailed :" + msg + "----code:" + code);
				loadVideoDelayOn(30);
			}
		};

		mRewardVideoAd = new RewardVideoAd(_activity, _videoId, listener);
		loadVideo();
	}

	/**
	 * Clears isVideoOK before every request, so a ready flag from an earlier video never carries
	 * into a new load; the fetch timeout is 3000 ms.
	 */
	private void loadVideo(){
		isVideoOK = false;
		RewardVideoAdParams params = new RewardVideoAdParams.Builder()
				.setFetchTimeout(3000)
				.build();
		mRewardVideoAd.loadAd(params);
	}

	/**
	 * The argument is in seconds and is multiplied by 1000; loadVideoDelayOn(30) posts loadVideo
	 * 30000 ms later. Each call queues its own Runnable, so two failures in a row queue two
	 * reloads.
	 */
	private void loadVideoDelayOn(int second){
		isVideoOK = false;
		// 延时重新加载视频
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadVideo();
			}
		}, 1000 * second); // 这里的时间就是延时的毫秒数

	}



}
