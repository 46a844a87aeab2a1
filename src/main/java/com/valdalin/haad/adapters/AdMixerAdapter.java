/*
 * Wraps the AdMixer SDK as an AdProvider. showBanner and showInterstitial each build an AdInfo
 * from HaadConfig, register this object as the SDK listener and start a request, and the SDK
 * callbacks turn the outcome into AdResult values for the AdController. Preloading is not offered,
 * so preloadInterstitial reports PRELOAD_INTERSTITIAL_FAILED at once. Both show methods call
 * configureAppCodes first, which pushes the mediated networks' app codes to the shared
 * AdMixerManager once per process through a static flag. The interstitialReceived flag carries the
 * outcome of a load from the receive and failure callbacks to the close callback.
 */
package com.valdalin.haad.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.admixer.AdInfo;
import com.admixer.AdMixerManager;
import com.admixer.AdView;
import com.admixer.AdViewListener;
import com.admixer.InterstitialAd;
import com.admixer.InterstitialAdListener;
import com.valdalin.haad.AdController;
import com.valdalin.haad.AdProvider;
import com.valdalin.haad.AdResult;
import com.valdalin.haad.HaadConfig;

import java.util.HashMap;

public class AdMixerAdapter implements AdViewListener, InterstitialAdListener, AdProvider {
	/**
	 * Static, so app codes are pushed once for every instance in the process; nothing here resets
	 * it, so HaadConfig codes changed after the first request are not sent again.
	 */
	static boolean initialized = false;

	RelativeLayout bannerContainer = null;
	AdView adView = null;
	InterstitialAd interstitialAd = null;
	AdController controller;
	/**
	 * Written by the receive and failure callbacks and read by onInterstitialAdClosed to choose
	 * SUCCESS or NO_AD; it stays true until a failure callback clears it.
	 */
	boolean interstitialReceived = false;

	public AdMixerAdapter(AdController controller) {
		this.controller = controller;
	}

	@Override
	public void destroy() {
		if (bannerContainer != null) {
			bannerContainer.removeAllViews();
			bannerContainer = null;
		}
		if (adView != null) {
			adView = null;
		}
		if (interstitialAd != null) {
			interstitialAd = null;
		}
	}

	@Override
	public void preloadInterstitial(Activity context) {
		if (controller != null) {
			controller.onInterstitialResult(this, AdResult.PRELOAD_INTERSTITIAL_FAILED, null);
		}
	}

	@Override
	public void showBanner(Activity context, RelativeLayout container) {
		// Must run before the AdInfo is built so the default app codes are in place for the first
		// request.
		configureAppCodes();
		bannerContainer = container;
		// Without a controller nothing is requested, but the container is already stored, so
		// destroy still clears it.
		if (controller != null) {
			AdInfo adInfo = new AdInfo(HaadConfig.admixerId);
			adInfo.setTestMode(HaadConfig.debugMode);
			adInfo.setThreadPriority(3);
			adView = new AdView(context);
			adView.setAdInfo(adInfo, context);
			adView.setAdViewListener(this);
			// Full container width and the banner's own height.
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerContainer.addView(adView, layout);
		}
	}

	/**
	 * Each network's code is registered only when TextUtils.isEmpty is false, so a null or empty
	 * HaadConfig value leaves that network without a default code. If getInstance returns null the
	 * flag stays false and the next call tries again.
	 */
	protected void configureAppCodes() {
		AdMixerManager adMixerManager = AdMixerManager.getInstance();
		if (adMixerManager != null && !initialized) {
			initialized = true;
			if (!TextUtils.isEmpty(HaadConfig.admobUnitIdCpc)) {
				adMixerManager.setAdapterDefaultAppCode("admob", HaadConfig.admobUnitIdCpc);
			}
			if (!TextUtils.isEmpty(HaadConfig.tadId)) {
				adMixerManager.setAdapterDefaultAppCode("tad", HaadConfig.tadId);
			}
			if (!TextUtils.isEmpty(HaadConfig.caulyAppCode)) {
				adMixerManager.setAdapterDefaultAppCode("cauly", HaadConfig.caulyAppCode);
			}
		}
	}

	@Override
	public void showInterstitial(Activity context) {
		// Each call replaces interstitialAd with a new object; startInterstitial only starts the
		// load, and the result comes later through the callbacks below.
		configureAppCodes();
		if (controller != null) {
			AdInfo adInfo = new AdInfo(HaadConfig.admixerId);
			adInfo.setTestMode(HaadConfig.debugMode);
			adInfo.setThreadPriority(3);

			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdInfo(adInfo, context);
			interstitialAd.setInterstitialAdListener(this);
			interstitialAd.startInterstitial();
		}
	}

	@Override
	public void onResume(Activity context) {
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause(Activity context) {
		if (adView != null) {
			adView.pause();
		}
	}

	///////////////// BANNER
	@Override
	public void onClickedAd(String adapterName, AdView view) {
	}

	@Override
	public void onFailedToReceiveAd(int code, String msg, AdView view) {
		// Code and message are sent as strings under errorcode and errormsg; the string
		// concatenation turns a null msg into the text null rather than failing.
		Log.i("HaadCtrl","AdMixer - onFailedToReceiveAd - errorcode:" + code + " " + msg);
		AdResult result = AdResult.NO_AD;
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("errorcode", "" + code);
		hashMap.put("errormsg", "" + msg);
		if (controller != null) {
			controller.onBannerResult(this, result, hashMap);
		}
	}

	@Override
	public void onReceivedAd(String adapterName, AdView view) {
		// Success carries no extras map, so the controller receives null for it.
		Log.i("HaadCtrl", "AdMixer - onReceiveAd - " + adapterName);
		if (controller != null) {
			controller.onBannerResult(this, AdResult.SUCCESS, null);
		}
	}

	//////////////// INTERSTITIAL
	@Override
	public void onInterstitialAdClosed(InterstitialAd ad) {
		Log.i("HaadCtrl", "AdMixer - onInterstitialAdClosed - " + controller);
		if (controller != null) {
			if (interstitialReceived) {
				controller.onInterstitialResult(this, AdResult.SUCCESS, null);
			} else {
				controller.onInterstitialResult(this, AdResult.NO_AD, null);
			}
		}
	}

	@Override
	public void onInterstitialAdFailedToReceive(int code, String msg, InterstitialAd ad) {
		Log.i("HaadCtrl", "AdMixer - onInterstitialAdFailedToReceive - " + controller);
		// No result is sent from here; clearing the flag makes a later close report NO_AD.
		interstitialReceived = false;
	}

	@Override
	public void onInterstitialAdReceived(String adapterName, InterstitialAd ad) {
		Log.i("HaadCtrl", "AdMixer - onInterstitialAdReceived - " + controller);
		if (controller != null) {
			// The controller is told before the flag is set, so interstitialReceived is still
			// false while onInterstitialResult runs.
			controller.onInterstitialResult(this, AdResult.SUCCESS_PRE_INTERSTITIAL, null);
		}
		interstitialReceived = true;
	}

	@Override
	public void onInterstitialAdShown(String adapterName, InterstitialAd ad) {
	}

	@Override
	public void onLeftClicked(String adapterName, InterstitialAd ad) {
	}

	@Override
	public void onRightClicked(String adapterName, InterstitialAd ad) {
	}
}
