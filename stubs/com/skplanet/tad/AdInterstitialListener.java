package com.skplanet.tad;

/**
 * Stand-in for the T ad SDK (not served here): interstitial callbacks.
 */
public interface AdInterstitialListener {
    void onAdWillLoad();

    void onAdLoaded();

    void onAdFailed(AdRequest.ErrorCode code);

    void onAdPresentScreen();

    void onAdDismissScreen();

    void onAdLeaveApplication();
}
