package com.admixer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the AdMixer SDK (not served here): a banner view. Setting an ad info with an id
 * requests a banner that is received; without an id it fails as invalid. Answers come on the
 * main looper.
 */
public class AdView extends View {
    public static final int ERROR_INVALID_REQUEST = -1;

    private AdViewListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo, Context context) {
        final boolean filled = !TextUtils.isEmpty(adInfo.adMixerId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (filled) listener.onReceivedAd("admixer", this);
            else listener.onFailedToReceiveAd(ERROR_INVALID_REQUEST, "invalid admixer id", this);
        });
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }
}
