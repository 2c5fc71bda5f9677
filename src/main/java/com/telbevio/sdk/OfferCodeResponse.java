package com.telbevio.sdk;

/**
 * A purchase's id, "i".
 */
public final class OfferCodeResponse extends BaseResponse {
    public int getId() {
        return data == null ? -1 : data.optInt("i", -1);
    }
}
