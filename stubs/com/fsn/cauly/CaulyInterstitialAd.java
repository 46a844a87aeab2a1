package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Cauly ad SDK (not served here): an interstitial. A request with an app code
 * receives a chargeable ad, one without fails as invalid; a shown ad is closed at once. Every
 * answer comes on the main looper.
 */
public class CaulyInterstitialAd {
    public static final int ERROR_INVALID_REQUEST = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        final boolean filled = adInfo != null && !TextUtils.isEmpty(adInfo.appCode);
        handler.post(() -> {
            if (filled) listener.onReceiveInterstitialAd(this, true);
            else listener.onFailedToReceiveInterstitialAd(this, ERROR_INVALID_REQUEST, "invalid app code");
        });
    }

    public void show() {
        handler.post(() -> listener.onClosedInterstitialAd(this));
    }

    public void cancel() {
        listener = null;
    }
}
