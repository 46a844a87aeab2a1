/*
 * Handles a throw from showInterstitial: it tries the next provider while one remains and the show
 * timeout has not run out; otherwise it ends the flow through the listener.
 */
package com.valdalin.haad;

class ShowCpmRetryTask implements Runnable {
    final ShowCpmTask showTask;

    ShowCpmRetryTask(ShowCpmTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        if (showTask.controller.advanceCpmIndex() && !showTask.controller.isCpmCooldownOver()) {
            showTask.controller.scheduleCpmShow();
        } else {
            if (showTask.controller.listener != null) showTask.controller.listener.onAdFinished();
        }
    }
}
