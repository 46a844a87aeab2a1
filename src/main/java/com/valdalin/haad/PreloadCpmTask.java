/*
 * Runnable posted on the controller's handler to preload an interstitial. If no provider is held,
 * it creates one from the current list position, skipping entries whose creation throws until the
 * list wraps, and then asks the provider to preload. A throw from the preload call is turned into
 * a PRELOAD_INTERSTITIAL_FAILED result, which is posted rather than delivered inline.
 */
package com.valdalin.haad;

import android.util.Log;

class PreloadCpmTask implements Runnable {
    final AdController controller;

    PreloadCpmTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // An existing cpmAd is reused, so running this again re-preloads the same provider.
        if (controller.cpmAd == null && controller.cpmIndex < controller.cpmProviders.size()) {
            while (true) {
                String cpmStr = (String) controller.cpmProviders.get(controller.cpmIndex);
                Log.i("HaadCtrl", "preload CPM - " + cpmStr);
                try {
                    controller.cpmAd = controller.createProvider(cpmStr);
                    break;
                } catch (Throwable th) {
                    Log.e("HaadCtrl", "preload CPM create Error - ", th);
                    controller.cpmAd = null;
                    if (!controller.advanceCpmIndex()) {
                        break;
                    }
                }
            }
        }
        if (controller.cpmAd != null) {
            try {
                controller.cpmAd.preloadInterstitial(controller.activity);
            } catch (Throwable th) {
                Log.e("HaadCtrl", "preload CPM call error - ", th);
                if (controller.handler != null) {

                    // Posting lets this run finish before onInterstitialResult advances the index
                    // and reposts this same runnable.
                    controller.handler.post(new PreloadFailedNotifier(this));
                }
            }
        }
    }
}
