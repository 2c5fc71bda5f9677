package com.telbevio.sdk;

/**
 * The reward that a purchase gave, by the purchase's id.
 */
public final class OfferCodeRequest extends RequestSpec {
    public OfferCodeRequest(int id) {
        super("code", RewardResponse.class);
        putParam("i", id);
    }
}
