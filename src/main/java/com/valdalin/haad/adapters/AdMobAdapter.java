/*
 * Drives Google Mobile Ads banners and interstitials for the AdController. showBanner creates and
 * loads a banner in one step. Interstitials use state shared with AdMobListener and
 * AdMobTimeoutTask: loading marks a request in flight, loaded marks an ad waiting, and
 * showWhenLoaded marks that a show was asked for before the ad arrived. showInterstitial reuses
 * preloadInterstitial, then shows a ready ad at once or covers the screen with a spinner overlay
 * until the listener calls showLoadedInterstitial or reports a failure.
 */
package com.valdalin.haad.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valdalin.haad.AdController;
import com.valdalin.haad.AdProvider;
import com.valdalin.haad.AdResult;
import com.valdalin.haad.HaadConfig;

public class AdMobAdapter implements AdProvider {
    /**
     * Static switch that, together with HaadConfig.admobUseProgressDialog, decides whether
     * showOverlay adds a spinner for every instance.
     */
    public static boolean enabled = true;
    AdController controller;

    InterstitialAd interstitialAd;
    AdView bannerView;
    RelativeLayout bannerContainer;

    /**
     * True from loadAd until the listener reports a load or failure, or showLoadedInterstitial
     * resets it.
     */
    boolean loading = false;
    /**
     * True after onAdLoaded until the ad is shown or a load fails; while true, preloadInterstitial
     * requests nothing new.
     */
    boolean loaded = false;
    /**
     * Set by showInterstitial when no ad is ready yet, so onAdLoaded shows the ad at once and
     * onAdFailedToLoad reports NO_AD instead of a preload failure.
     */
    boolean showWhenLoaded = false;

    /**
     * Full-screen view added over the activity content while an interstitial is awaited;
     * removeOverlay detaches it.
     */
    RelativeLayout loadingOverlay = null;

    public AdMobAdapter(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void destroy() {
        // The overlay is removed first so it cannot stay over the activity after the adapter is
        // gone.
        removeOverlay();

        if(interstitialAd != null) {
            interstitialAd = null;
        }
        if(bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void preloadInterstitial(Activity context) {
        // While a request is in flight a second call only logs, so overlapping preload and show
        // calls start one load.
        if(!loading) {
            if(interstitialAd == null) {
                // Created once and reused for later loads; the listener keeps this object as its
                // target so its callbacks can tell the interstitial from the banner.
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(HaadConfig.admobUnitIdCpm);
                interstitialAd.setAdListener(new AdMobListener(this, interstitialAd));
            }

            if(!loaded) {
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // In debug or test mode the emulator and the id in admobUnitIdDefault are added as
                // test devices; an empty id only logs an error and the request still goes out.
                if(HaadConfig.debugMode || HaadConfig.testMode)  {
                    requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
                    if(TextUtils.isEmpty(HaadConfig.admobUnitIdDefault)) {
                        Log.e("HaadCtrl", "AdMob - HaadConfig.ADMOB_TEST_DEVICE is empty!");
                    } else {
                        requestBuilder.addTestDevice(HaadConfig.admobUnitIdDefault);
                    }
                }

                // give up on the interstitial if it is still loading after 5 seconds
                if(controller != null) {
                    controller.getHandler().postDelayed(new AdMobTimeoutTask(this), 5000);
                }

                // A new request is built for each load, so test-device settings follow HaadConfig
                // at the time of the call.
                interstitialAd.loadAd(requestBuilder.build());
                loading = true;

            } else {
                // An ad already waiting is kept; no new request and no timeout task are started.
                Log.d("HaadCtrl", "AdMob - preload() : already loaded.");
            }

        } else {
            Log.d("HaadCtrl", "AdMob - preload() : already it is loading now");
        }
    }

    @Override
    public void showBanner(Activity context, RelativeLayout bannerContainer) {
        // Each call makes a new AdView and adds it to the container without removing views added
        // earlier; SMART_BANNER sizes the ad to the screen width.
        bannerView = new AdView(context);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(HaadConfig.admobUnitIdCpc);
        bannerView.setAdListener(new AdMobListener(this, bannerView));
        this.bannerContainer = bannerContainer;
        // Attached before loading; on success the listener posts AdMobLayoutTask to lay the view
        // out again.
        this.bannerContainer.addView(bannerView);

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if(HaadConfig.debugMode || HaadConfig.testMode)  {
            requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

            if(TextUtils.isEmpty(HaadConfig.admobUnitIdDefault)) {
                Log.e("HaadCtrl", "AdMob - HaadConfig.ADMOB_TEST_DEVICE is empty!");
            } else {
                requestBuilder.addTestDevice(HaadConfig.admobUnitIdDefault);
            }
        }
        AdRequest adRequest = requestBuilder.build();
        bannerView.loadAd(adRequest);
    }

    /**
     * If detaching throws, for example because the overlay has no parent and the cast result is
     * null, the error is logged; the field is cleared in every case so the next showOverlay starts
     * afresh.
     */
    void removeOverlay() {
        if(loadingOverlay != null) {
            try {
                ViewGroup parent = (ViewGroup) loadingOverlay.getParent();
                parent.removeView(loadingOverlay);
            } catch (Exception e) {
                Log.e("HaadCtrl", "AdMob - ", e);
            } finally {
                loadingOverlay = null;
            }
        }
    }

    @Override
    public void showInterstitial(Activity context) {
        // Starts a load when none is in flight or waiting. Example: on a first call preload sets
        // loading to true, so the check below fails, showWhenLoaded is set and the overlay appears
        // until onAdLoaded.
        preloadInterstitial(context);
        // Shown at once only when no load is running, an ad is marked loaded and the SDK itself
        // confirms isLoaded.
        if(!loading && loaded && interstitialAd.isLoaded()) {
            showLoadedInterstitial();
        } else {
            showWhenLoaded = true;
            showOverlay(context);
        }
    }

    /**
     * While the controller's CPM cooldown is not over the ad is shown after
     * SUCCESS_PRE_INTERSTITIAL; otherwise TIMEOUT_INTERSTITIAL is reported and the ad is not
     * shown. The flags are reset in both cases, and also without a controller, so the next preload
     * requests a fresh ad.
     */
    void showLoadedInterstitial() {
        if(controller != null) {
            if(!controller.isCpmCooldownOver()) {
                controller.onInterstitialResult(this, AdResult.SUCCESS_PRE_INTERSTITIAL, null);
                if(interstitialAd != null) {
                    interstitialAd.show();
                }
            } else {
                controller.onInterstitialResult(this, AdResult.TIMEOUT_INTERSTITIAL, null);
            }
        }
        loaded = false;
        loading = false;
        showWhenLoaded = false;
    }

    @Override
    public void onResume(Activity context) {
        if(bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onPause(Activity context) {
        if(bannerView != null) {
            bannerView.pause();
        }
    }

    /**
     * Any earlier overlay is removed first so at most one is attached. The overlay is clickable so
     * it takes touches meant for the content beneath it; it is added at full size to
     * android.R.id.content, and any exception is logged and leaves no overlay.
     */
    void showOverlay(Activity context) {
        removeOverlay();

        if(HaadConfig.admobUseProgressDialog && enabled) {

            try {
                Window window = context.getWindow();
                ViewGroup rootView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);

                if(rootView != null) {
                    loadingOverlay = new RelativeLayout(context);
                    // ARGB colour: translucent black behind the spinner.
                    loadingOverlay.setBackgroundColor(0x80000000);
                    loadingOverlay.setClickable(true);

                    ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
                    spinner.setIndeterminate(true);
                    spinner.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams spinnerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    spinnerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    loadingOverlay.addView(spinner, spinnerLayout);
                    rootView.addView(loadingOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            } catch (Exception e) {
                Log.e("HaadCtrl", "AdMob - ", e);
                loadingOverlay = null;
            }
        }

    }
}
