package com.fsn.cauly;

/**
 * Stand-in for the Cauly ad SDK (not served here): the ad settings that a request carries.
 */
public class CaulyAdInfo {
    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
