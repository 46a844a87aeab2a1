package com.admixer;

/**
 * Stand-in for the AdMixer SDK (not served here): banner callbacks.
 */
public interface AdViewListener {
    void onReceivedAd(String adapterName, AdView view);

    void onFailedToReceiveAd(int code, String msg, AdView view);

    void onClickedAd(String adapterName, AdView view);
}
