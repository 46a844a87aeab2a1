package com.fsn.cauly;

/**
 * Stand-in for the Cauly ad SDK (not served here): builds CaulyAdInfo. Only the app code
 * decides whether a request is filled; the targeting settings are taken and not used.
 */
public class CaulyAdInfoBuilder {
    private final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder age(String age) {
        return this;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder allowcall(boolean allow) {
        return this;
    }

    public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) {
        return this;
    }

    public CaulyAdInfoBuilder gps(String gps) {
        return this;
    }

    public CaulyAdInfoBuilder threadPriority(int priority) {
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
