package com.telbevio.sdk;

/**
 * A language pack: "u" the zip's URL, "v" its version.
 */
public final class LanguagePackResponse extends BaseResponse {
    public String getUrl() {
        return data == null ? null : data.optString("u", null);
    }

    public int getVersion() {
        return data == null ? 0 : data.optInt("v");
    }
}
