package com.telbevio.sdk;

/**
 * The id of the language pack for the device's language.
 */
public final class LanguageIdRequest extends RequestSpec {
    public LanguageIdRequest(String language) {
        super("language", ListLengthResponse.class);
        putParam("l", language);
    }
}
