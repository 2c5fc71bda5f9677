package com.telbevio.sdk;

/**
 * A link the server gives, "u".
 */
public final class LinkResponse extends BaseResponse {
    public String getUrl() {
        return data == null ? null : data.optString("u", null);
    }
}
