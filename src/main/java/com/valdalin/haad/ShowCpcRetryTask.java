/*
 * Re-posts the controller's shared banner runnable after the delay that ShowCpcTask picked.
 */
package com.valdalin.haad;

class ShowCpcRetryTask implements Runnable {
    final ShowCpcTask showCpcTask;

    ShowCpcRetryTask(ShowCpcTask showCpcTask) {
        this.showCpcTask = showCpcTask;
    }

    @Override
    public void run() {
        showCpcTask.controller.handler.post(showCpcTask.controller.showCpcRunnable);
    }
}
