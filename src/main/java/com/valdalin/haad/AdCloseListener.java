/*
 * Receives a call when an interstitial flow ends, whether an ad was shown or skipped.
 */
package com.valdalin.haad;

public interface AdCloseListener {
    void onAdFinished();
}
