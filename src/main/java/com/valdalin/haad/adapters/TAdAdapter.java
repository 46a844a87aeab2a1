/*
 * Adapts the tad SDK's AdInterstitial to AdProvider for interstitials only; banner requests are
 * refused by posting TAdFailTask and preloading fails at once. showInterstitial configures a new
 * AdInterstitial from HaadConfig and starts a load with the shared TAdListener, which shows the ad
 * once it has loaded and turns SDK callbacks into controller results.
 */
package com.valdalin.haad.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valdalin.haad.AdController;
import com.valdalin.haad.AdProvider;
import com.valdalin.haad.AdResult;
import com.valdalin.haad.HaadConfig;
import com.skplanet.tad.AdInterstitial;
import com.skplanet.tad.AdInterstitialListener;

public class TAdAdapter implements AdProvider {
    AdController controller;
    AdInterstitial interstitial;
    RelativeLayout bannerContainer;
    /**
     * One listener is created with the adapter and shared by every interstitial it builds.
     */
    AdInterstitialListener listener = new TAdListener(this);

    public TAdAdapter(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void destroy() {
        if(bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }

        if(interstitial != null) {
            // The SDK object is released with destroyAd before the reference is dropped.
            interstitial.destroyAd();
            interstitial = null;
        }
    }

    @Override
    public void preloadInterstitial(Activity context) {
        // No preload support: the failure is reported synchronously.
        if(controller != null) {
            controller.onInterstitialResult(this, AdResult.PRELOAD_INTERSTITIAL_FAILED, null);
        }
    }

    @Override
    public void showBanner(Activity context, RelativeLayout container) {
        if (controller != null) {
            // Posting makes the banner refusal arrive after showBanner has returned.
            controller.getHandler().post(new TAdFailTask(this));
        }
    }

    @Override
    public void showInterstitial(Activity context) {
        // Each call builds a new interstitial that replaces the field, so the previous one is
        // destroyed first.
        if (interstitial != null) {
            interstitial.destroyAd();
        }
        interstitial = new AdInterstitial(context);
        // Client id comes from tadCpmId and test mode follows debugMode; both auto-close options
        // are switched off.
        interstitial.setClientId(HaadConfig.tadCpmId);
        interstitial.setSlotNo(3);
        interstitial.setTestMode(HaadConfig.debugMode);
        interstitial.setListener(listener);
        interstitial.setAutoCloseWhenNoInteraction(false);
        interstitial.setAutoCloseAfterLeaveApplication(false);

        try {
            // If loadAd throws, the controller hears UNKNOWN_ERROR, as when showAd throws.
            interstitial.loadAd(null);

        } catch (Exception e) {
            Log.e("HaadCtrl", "", e);
            if (controller != null) {
                controller.onInterstitialResult(this, AdResult.UNKNOWN_ERROR, null);
            }
        }
    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }
}
