/*
 * Turns AdMob AdListener callbacks into controller results for one AdMobAdapter. Each listener
 * keeps the ad object it was attached to as target and compares it by reference with the adapter's
 * current interstitialAd or bannerView to route the callback; if the adapter has since replaced or
 * cleared that field, neither branch matches and nothing is reported. Interstitial callbacks also
 * update the adapter's loading, loaded and showWhenLoaded flags.
 */
package com.valdalin.haad.adapters;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.valdalin.haad.AdResult;

import java.util.HashMap;

class AdMobListener extends AdListener {
    final AdMobAdapter adapter;
    Object target = null;

    public AdMobListener(AdMobAdapter adapter, Object target) {
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onAdClosed() {
        Log.i("HaadCtrl", "AdMob - onAdClosed");

        // Only the adapter's current interstitial reports SUCCESS on close; a banner close sends
        // nothing.
        if (adapter.controller != null && (adapter.interstitialAd == target)) {
            adapter.controller.onInterstitialResult(adapter, AdResult.SUCCESS, null);
        }
    }

    @Override
    public void onAdFailedToLoad(int error) {
        Log.i("HaadCtrl", "AdMob - onAdFailedToLoad errorcode:" + error);
        // The overlay is removed for any failure, banner or interstitial.
        adapter.removeOverlay();

        if (adapter.controller != null) {
            AdResult result = AdResult.NO_AD;
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // The SDK error code is stored as an Integer under arg1.
            hashMap.put("arg1", error);

            // With no show pending the failure is reported as PRELOAD_INTERSTITIAL_FAILED,
            // otherwise as NO_AD; the flags are cleared so the next preload starts a new request.
            if(target == adapter.interstitialAd) {
                if(!adapter.showWhenLoaded) {
                    result = AdResult.PRELOAD_INTERSTITIAL_FAILED;
                }

                // notice failed
                adapter.showWhenLoaded = false;
                adapter.loading = false;
                adapter.loaded = false;
                adapter.controller.onInterstitialResult(adapter, result, hashMap);

            } else if(target == adapter.bannerView) {
                adapter.controller.onBannerResult(adapter, result, hashMap);
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
        Log.i("HaadCtrl", "AdMob - onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        Log.i("HaadCtrl", "AdMob - onAdLoaded ");

        if(adapter.interstitialAd == target) {
            adapter.loading = false;
            adapter.loaded = true;

            // A pending show is served at once; otherwise the controller only learns that an ad is
            // preloaded and waiting.
            if (adapter.showWhenLoaded) {
                adapter.removeOverlay();
                adapter.showLoadedInterstitial();
            } else if (adapter.controller != null) {
                adapter.controller.onInterstitialResult(adapter, AdResult.PRELOADED_INTERSTITIAL, null);
            }

        } else if(adapter.bannerView == target) {
            // Banner success is handed to the handler through AdMobLayoutTask rather than reported
            // here.
            adapter.controller.getHandler().post(new AdMobLayoutTask(this));
        }
    }
}
