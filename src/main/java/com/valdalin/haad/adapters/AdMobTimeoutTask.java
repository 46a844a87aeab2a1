/*
 * Runs once after the delay posted by AdMobAdapter.preloadInterstitial; if that interstitial is
 * still loading, it drops the ad object and reports NO_AD.
 */
package com.valdalin.haad.adapters;

import com.valdalin.haad.AdResult;

class AdMobTimeoutTask implements Runnable {
	final AdMobAdapter adapter;

	AdMobTimeoutTask(AdMobAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void run() {
        if(adapter.interstitialAd != null) {
            if(adapter.loading) {
                adapter.interstitialAd = null;
                adapter.controller.onInterstitialResult(adapter, AdResult.NO_AD, null);
            }
        }
    }
}
