/*
 * Runnable that shows a banner from the provider at the current CPC index, releasing the previous
 * banner first. If creating or starting the provider throws, it moves to the next index and
 * retries after 500 ms, or after 5000 ms once the list has wrapped. A started banner reports its
 * result through onBannerResult.
 */
package com.valdalin.haad;

import android.util.Log;

class ShowCpcTask implements Runnable {
    final AdController controller;

    ShowCpcTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Release Old one
        controller.releaseBanner();
        // A pass that starts at index 0 counts as a success time, so the 10-second check in
        // onBannerResult measures from the start of the rotation.
        if (controller.cpcIndex == 0) {
            controller.lastBannerSuccessTime = System.currentTimeMillis();
        }

        // With an empty list this only logs, and nothing is retried.
        if (controller.cpcIndex < controller.cpcProviders.size()) {
            String cpcStr = (String) controller.cpcProviders.get(controller.cpcIndex);

            Log.i("HaadCtrl", "show CPC - " + cpcStr);
            try {
                controller.cpcAd = controller.createProvider(cpcStr);
                controller.cpcAd.showBanner(controller.activity, controller.bannerLayout);
            } catch (Throwable th) {
                Log.e("HaadCtrl", "show CPC Error - ", th);
                int delay = 500;
                if (!controller.advanceCpcIndex()) delay = 5000;
                if (controller.handler != null) {
                    controller.handler.postDelayed(new ShowCpcRetryTask(this), delay);

                }
            }
        } else {
            Log.d("HaadCtrl", "No avaiable CPC Ad Provider");

        }
    }
}
