package com.telbevio.sdk;

/**
 * Why an ad was not shown.
 */
public enum AdErrorCode {
    NO_FILL,
    SERVER_ERROR,
    NETWORK_TIMEOUT
}
