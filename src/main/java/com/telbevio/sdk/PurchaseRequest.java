package com.telbevio.sdk;

/**
 * Buys an offer with the user's points.
 */
public final class PurchaseRequest extends RequestSpec {
    public PurchaseRequest(int offerId) {
        super("purchase", OfferCodeResponse.class);
        putParam("i", offerId);
    }
}
