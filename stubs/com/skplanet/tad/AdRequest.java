package com.skplanet.tad;

/**
 * Stand-in for the T ad SDK (not served here): a request and its error codes.
 */
public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR
    }
}
