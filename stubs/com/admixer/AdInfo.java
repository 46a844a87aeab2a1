package com.admixer;

/**
 * Stand-in for the AdMixer SDK (not served here): the ad settings of a request.
 */
public class AdInfo {
    final String adMixerId;

    public AdInfo(String adMixerId) {
        this.adMixerId = adMixerId;
    }

    public void setTestMode(boolean testMode) {
    }

    public void setThreadPriority(int priority) {
    }
}
