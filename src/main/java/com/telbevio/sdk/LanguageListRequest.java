package com.telbevio.sdk;

/**
 * The languages a user can choose.
 */
public final class LanguageListRequest extends RequestSpec {
    public LanguageListRequest() {
        super("languagelist", DeleteProfileResponse.class);
    }
}
