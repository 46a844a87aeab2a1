package com.skplanet.tad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the T ad SDK (not served here): an interstitial. A request with a client id is
 * loaded and ready, one without fails with INVALID_REQUEST; a shown ad is dismissed at once.
 * Answers come on the main looper, and none after destroyAd.
 */
public class AdInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String clientId;
    private AdInterstitialListener listener;
    private boolean ready;

    public AdInterstitial(Context context) {
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSlotNo(int slotNo) {
    }

    public void setTestMode(boolean testMode) {
    }

    public void setListener(AdInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAutoCloseWhenNoInteraction(boolean autoClose) {
    }

    public void setAutoCloseAfterLeaveApplication(boolean autoClose) {
    }

    public void loadAd(AdRequest request) {
        final boolean filled = !TextUtils.isEmpty(clientId);
        handler.post(() -> {
            if (listener == null) return;
            ready = filled;
            if (filled) listener.onAdLoaded();
            else listener.onAdFailed(AdRequest.ErrorCode.INVALID_REQUEST);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        handler.post(() -> {
            if (listener == null) return;
            listener.onAdPresentScreen();
            listener.onAdDismissScreen();
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
