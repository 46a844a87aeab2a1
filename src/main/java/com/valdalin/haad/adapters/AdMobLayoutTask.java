/*
 * Runs on the controller's handler after a banner loads: asks the AdMob banner view to lay out
 * again, then reports banner SUCCESS even if the relayout threw.
 */
package com.valdalin.haad.adapters;

import android.util.Log;

import com.valdalin.haad.AdResult;

class AdMobLayoutTask implements Runnable {
	final AdMobListener listener;

	AdMobLayoutTask(AdMobListener listener) {
		this.listener = listener;
	}

	@Override
    public void run() {
		try {
			listener.adapter.bannerView.requestLayout();
		} catch (Exception e) {
            Log.e("HaadCtrl", "AdMob - onAdLoaded - requestLayout failed");
        }

        if (listener.adapter.controller != null) {
            listener.adapter.controller.onBannerResult(listener.adapter, AdResult.SUCCESS, null);
        }
    }
}
