/*
 * Delayed runnable used after a banner failure; it requests the next banner through showCpc.
 */
package com.valdalin.haad;

class RefreshBannerTask implements Runnable {
    final AdController controller;

    RefreshBannerTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showCpc();
    }
}
