package com.telbevio.sdk;

/**
 * One offer's details by its id.
 */
public final class OfferRequest extends RequestSpec {
    public OfferRequest(int offerId) {
        super("offer", GetOfferResponse.class);
        putParam("i", offerId);
    }
}
