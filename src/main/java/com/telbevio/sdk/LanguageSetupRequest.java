package com.telbevio.sdk;

/**
 * The language to set up when the device's language has no pack.
 */
public final class LanguageSetupRequest extends RequestSpec {
    public LanguageSetupRequest() {
        super("languages", ListSizeResponse.class);
    }
}
