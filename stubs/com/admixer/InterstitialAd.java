package com.admixer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the AdMixer SDK (not served here): an interstitial. With an id it is received,
 * shown and closed; without one it fails as invalid and its screen closes. Answers come on the
 * main looper.
 */
public class InterstitialAd {
    private AdInfo adInfo;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdInfo(AdInfo adInfo, Context context) {
        this.adInfo = adInfo;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void startInterstitial() {
        final boolean filled = adInfo != null && !TextUtils.isEmpty(adInfo.adMixerId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onInterstitialAdReceived("admixer", this);
                listener.onInterstitialAdShown("admixer", this);
            } else {
                listener.onInterstitialAdFailedToReceive(AdView.ERROR_INVALID_REQUEST, "invalid admixer id", this);
            }
            listener.onInterstitialAdClosed(this);
        });
    }
}
