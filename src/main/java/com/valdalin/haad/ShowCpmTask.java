package com.valdalin.haad;

import android.util.Log;

/**
 * Reuses a preloaded cpmAd when one exists. Otherwise it creates one, skipping providers whose
 * creation throws until the list wraps, which finishes the flow.
 */
class ShowCpmTask implements Runnable {
    final AdController controller;

    ShowCpmTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.cpmAd == null) {
            if (controller.cpmIndex < controller.cpmProviders.size()) {
                while (true) {
                    String cpmStr = (String) controller.cpmProviders.get(controller.cpmIndex);
                    Log.i("HaadCtrl", "show CPM - " + cpmStr);
                    try {
                        controller.cpmAd = controller.createProvider(cpmStr);
                        break;
                    } catch (Throwable th) {
                        Log.e("HaadCtrl", "show CPM Error - ", th);
                        if (!controller.advanceCpmIndex()) {
                            // Every provider failed to be created: the flow ends, as for an empty
                            // list.
                            if (controller.listener != null)
                                controller.listener.onAdFinished();
                            break;
                        }
                    }
                }
            } else {
                // An empty or exhausted provider list ends the flow immediately, so the caller is
                // not left waiting.
                if (controller.listener != null)
                    controller.listener.onAdFinished();
            }
        }

        if (controller.cpmAd != null) {
            try {
                controller.cpmAd.showInterstitial(controller.activity);
            } catch (Throwable th) {
                Log.e("HaadCtrl", "show CPM Error - ", th);
                if (controller.handler != null) {

                    // The retry is posted rather than run inline, so this failed call unwinds
                    // first.
                    controller.handler.post(new ShowCpmRetryTask(this));
                }
            }
        }
    }
}
