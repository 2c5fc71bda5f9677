package com.telbevio.sdk;

/**
 * Where a language's pack can be downloaded, and its version.
 */
public final class LanguagePackRequest extends RequestSpec {
    public LanguagePackRequest() {
        super("pack", LanguagePackResponse.class);
    }

    public void setLanguageId(int languageId) {
        putParam("i", languageId);
    }
}
