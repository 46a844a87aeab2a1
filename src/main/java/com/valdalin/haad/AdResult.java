package com.valdalin.haad;

/**
 * What an ad provider reports to the controller for a banner or an interstitial.
 */
public enum AdResult {
    SUCCESS,
    SUCCESS_PRE_INTERSTITIAL,
    PRELOADED_INTERSTITIAL,
    PRELOAD_INTERSTITIAL_FAILED,
    NO_AD,
    TIMEOUT_INTERSTITIAL,
    SERVER_ERROR,
    DEVELOP_ERROR,
    UNKNOWN_ERROR
}
