package com.telbevio.sdk;

/**
 * Asks for the server's settings, which come in the answer's meta.
 */
public final class ConfigRequest extends RequestSpec {
    public ConfigRequest() {
        super("config", BaseResponse.class);
    }
}
