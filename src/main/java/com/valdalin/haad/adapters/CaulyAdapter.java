/*
 * Adapts the Cauly SDK to AdProvider for interstitials: banner requests are refused by posting
 * CaulyFailTask, and preloading fails at once. showInterstitial builds a CaulyAdInfo from
 * HaadConfig and requests an ad with this object as listener; onReceiveInterstitialAd then shows
 * or cancels it based on chargeability, debug mode and the controller's CPM cooldown. Most final
 * callbacks set controller to null after reporting, so later callbacks on the same instance send
 * nothing and the adapter is not reusable for another request with a result.
 */
package com.valdalin.haad.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.valdalin.haad.AdController;
import com.valdalin.haad.AdProvider;
import com.valdalin.haad.AdResult;
import com.valdalin.haad.HaadConfig;

import java.util.HashMap;

public class CaulyAdapter implements CaulyAdViewListener, CaulyInterstitialAdListener, AdProvider {
	AdController controller;

	CaulyAdInfo adInfo;
	CaulyAdView bannerView;
	RelativeLayout bannerContainer;

	final int statusNone = 0;
	final int statusLoading = 100;
	final int statusReady = 200;
	final int statusShown = 400;
	final int statusClosed = 500;
	final int statusNegative200 = -200;
	final int statusNegative100 = -100;

	boolean loadRequested = false;

	public CaulyAdapter(AdController controller) {
		this.controller = controller;
	}

	@Override
	public void destroy() {
		if (bannerContainer != null) {
			bannerContainer.removeAllViews();
			bannerContainer = null;
		}
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		adInfo = null;
	}

	@Override
	public void preloadInterstitial(Activity context) {
		// No preload support: the failure is reported synchronously.
		if (controller != null) {
			controller.onInterstitialResult(this, AdResult.PRELOAD_INTERSTITIAL_FAILED, null);
		}
	}

	@Override
	public void showBanner(Activity context, RelativeLayout bannerContainer) {
		if (controller != null) {
			// Posting makes the NO_AD result arrive after showBanner has returned, through the
			// controller's handler.
			controller.getHandler().post(new CaulyFailTask(this));
		}
	}

	@Override
	public void showInterstitial(Activity context) {
		loadRequested = true;
		// Built afresh on each call from HaadConfig; the age setting reuses the AdMob audience
		// value.
		adInfo = new CaulyAdInfoBuilder(HaadConfig.caulyAppCode)
				.age(HaadConfig.admobTargetAudience)
				.effect("None")
				.allowcall(false)
				.dynamicReloadInterval(true)
				.gps("off")
				.threadPriority(3)
				.build();
		// A new interstitial object per call; the adapter keeps no reference to it, so only the
		// SDK's callbacks reach it afterwards.
		CaulyInterstitialAd inter = new CaulyInterstitialAd();
		inter.setAdInfo(adInfo);
		inter.setInterstialAdListener(this);
		inter.requestInterstitialAd(context);
	}

	//////////// Interstitial delegate
	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
		// Reports SUCCESS, then detaches from the controller so no later callback reports again.
		Log.i("HaadCtrl", "Cauly -  onClosedInterstitialAd()");
		if (controller != null) {
			controller.onInterstitialResult(this, AdResult.SUCCESS, null);
		}
		controller = null;
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg) {
		// The message and the integer error code go under errormsg and errorcode; reporting
		// happens only once, as the controller is then cleared.
		Log.i("HaadCtrl", "Cauly -  onFailedToReceiveInterstitialAd(" + errorMsg + ") errorcode: " + errorCode);
		if (controller != null) {
			AdResult result = AdResult.NO_AD;
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("errormsg", errorMsg);
			hashMap.put("errorcode", errorCode);
			controller.onInterstitialResult(this, result, hashMap);
			controller = null;
		}
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
		Log.i("HaadCtrl", "Cauly -  onLeaveInterstitialAd()");
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean chargable) {
		if (controller != null) {
			if (chargable || HaadConfig.debugMode) {
				if (!controller.isCpmCooldownOver()) {
					controller.onInterstitialResult(this, AdResult.SUCCESS_PRE_INTERSTITIAL, null);
					ad.show();
				} else {
					ad.cancel();
					controller.onInterstitialResult(this, AdResult.TIMEOUT_INTERSTITIAL, null);
					controller = null;
				}

			} else {
				ad.cancel();
				controller.onInterstitialResult(this, AdResult.NO_AD, null);
				controller = null;
			}
		} else {
			ad.cancel();
		}
	}

	////////////// Banner View Delegate
	@Override
	public void onCloseLandingScreen(CaulyAdView view) {
		// After the landing screen closes the banner reloads, but only while both a controller and
		// a banner view are present.
		if (controller != null && bannerView != null) {
			bannerView.reload();
		}
	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMsg) {
		// Banner failure reports NO_AD with message and code, then detaches from the controller.
		Log.i("HaadCtrl", "Cauly -  onFailedToReceiveAd(" + errorMsg + ") errorcode: " + errorCode);
		if (controller != null) {
			AdResult result = AdResult.NO_AD;
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("errormsg", errorMsg);
			hashMap.put("errorcode", errorCode);
			controller.onBannerResult(this, result, hashMap);
			controller = null;
		}
	}

	@Override
	public void onReceiveAd(CaulyAdView view, boolean chargable) {
		// A chargeable ad, or any ad in debug mode, reports SUCCESS and keeps the controller;
		// otherwise NO_AD is sent with a text errorcode and the controller is cleared.
		if (chargable || HaadConfig.debugMode) {
			if (controller != null) {
				controller.onBannerResult(this, AdResult.SUCCESS, null);
			}

		} else {
			Log.i("HaadCtrl", "Cauly -  Non ChargableAd()");
			if (controller != null) {
				AdResult result = AdResult.NO_AD;
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("errorcode", "Non chargableAd");
				controller.onBannerResult(this, result, hashMap);
				controller = null;
			}
		}
	}

	@Override
	public void onShowLandingScreen(CaulyAdView view) {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}
}
