package com.telbevio.sdk;

/**
 * Common parsing exception to wrap real exceptions
 */
public final class SdkException extends Exception {
    private static final long serialVersionUID = -5276501913672246500L;

    /**
     * The cause is kept, and the message becomes the cause's toString().
     */
    public SdkException(Exception e) {
        super(e);
    }
}
