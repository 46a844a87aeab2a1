/*
 * Delivers PRELOAD_INTERSTITIAL_FAILED with the current cpmAd as source, so the controller's
 * source check passes and its retry logic runs.
 */
package com.valdalin.haad;

class PreloadFailedNotifier implements Runnable {
    final PreloadCpmTask task;

    PreloadFailedNotifier(PreloadCpmTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.onInterstitialResult(task.controller.cpmAd, AdResult.PRELOAD_INTERSTITIAL_FAILED, null);
    }
}
