/*
 * Receives the tad SDK's interstitial callbacks for one TAdAdapter and reports each outcome to its
 * controller, which it reads from the adapter on every call and never clears. A successful load
 * leads straight to showAd, so the SDK's load and show steps are joined into the single
 * showInterstitial call.
 */
package com.valdalin.haad.adapters;

import android.util.Log;

import com.valdalin.haad.AdResult;
import com.skplanet.tad.AdInterstitialListener;
import com.skplanet.tad.AdRequest;

import java.util.HashMap;

class TAdListener implements AdInterstitialListener {
    final TAdAdapter adapter;

    TAdListener(TAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdDismissScreen() {
        // Dismissal reports SUCCESS; the controller stays set.
        Log.i("HaadCtrl", "TAd -  onAdDismissScreen() ");

        if (adapter.controller != null) {
            adapter.controller.onInterstitialResult(adapter, AdResult.SUCCESS, null);
        }
    }

    @Override
    public void onAdFailed(AdRequest.ErrorCode code) {
        // Error mapping: INTERNAL_ERROR and NETWORK_ERROR become SERVER_ERROR, INVALID_REQUEST
        // becomes DEVELOP_ERROR, and any other code stays NO_AD; the code's name is sent under
        // arg0.
        Log.i("HaadCtrl", "TAd -  onAdFailed() " + code.name());
        if (adapter.controller != null) {
            AdResult result = AdResult.NO_AD;
            switch (code) {
                case INTERNAL_ERROR:
                case NETWORK_ERROR:
                    result = AdResult.SERVER_ERROR;
                    break;
                case INVALID_REQUEST:
                    result = AdResult.DEVELOP_ERROR;
                    break;
                default:
                    break;
            }

            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("arg0", code.name());
            adapter.controller.onInterstitialResult(adapter, result, hashMap);
        }
    }

    @Override
    public void onAdLeaveApplication() {
    }

    @Override
    public void onAdLoaded() {
        Log.i("HaadCtrl", "TAd -  onAdLoaded() ");
        if (adapter.controller != null) {
            // Stays UNKNOWN_ERROR when the interstitial is missing or not ready, and that is what
            // gets reported.
            AdResult result = AdResult.UNKNOWN_ERROR;

            if (adapter.interstitial != null && adapter.interstitial.isReady()) {
                try {
                    adapter.interstitial.showAd();
                    // SUCCESS_PRE_INTERSTITIAL is reported only after showAd returns without
                    // throwing.
                    result = AdResult.SUCCESS_PRE_INTERSTITIAL;
                    adapter.controller.onInterstitialResult(adapter, result, null);

                } catch (Exception e) {
                    Log.e("HaadCtrl", "TAd - showAd() error", e);
                    adapter.controller.onInterstitialResult(adapter, AdResult.UNKNOWN_ERROR, null);
                }

            } else {
                adapter.controller.onInterstitialResult(adapter, result, null);
            }
        }
    }

    @Override
    public void onAdPresentScreen() {
    }

    @Override
    public void onAdWillLoad() {
    }
}
