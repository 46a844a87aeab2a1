package com.fsn.cauly;

/**
 * Stand-in for the Cauly ad SDK (not served here): banner callbacks.
 */
public interface CaulyAdViewListener {
    void onReceiveAd(CaulyAdView view, boolean chargable);

    void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMsg);

    void onShowLandingScreen(CaulyAdView view);

    void onCloseLandingScreen(CaulyAdView view);
}
