package com.telbevio.sdk;

/**
 * A promo card: "t" title, "u" image URL.
 */
public class CardResponse extends BaseResponse {
    public final String getTitle() {
        return data.optString("t");
    }

    public final String getImageUrl() {
        return data.optString("u", null);
    }
}
