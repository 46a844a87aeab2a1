/*
 * Callbacks that the InterstitialAd stub posts on the main looper.
 */
package com.admixer;

/**
 * Stand-in for the AdMixer SDK (not served here): interstitial callbacks.
 */
public interface InterstitialAdListener {
    void onInterstitialAdReceived(String adapterName, InterstitialAd ad);

    void onInterstitialAdFailedToReceive(int code, String msg, InterstitialAd ad);

    void onInterstitialAdShown(String adapterName, InterstitialAd ad);

    void onInterstitialAdClosed(InterstitialAd ad);

    void onLeftClicked(String adapterName, InterstitialAd ad);

    void onRightClicked(String adapterName, InterstitialAd ad);
}
