package com.telbevio.sdk;

/**
 * Thrown by a response's parse when the server's answer lacks a required parameter.
 */
public final class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }
}
