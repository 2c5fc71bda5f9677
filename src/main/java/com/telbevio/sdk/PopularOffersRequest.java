package com.telbevio.sdk;

/**
 * The most popular offers, for the home screen's slider.
 */
public final class PopularOffersRequest extends RequestSpec {
    public PopularOffersRequest() {
        super("popular", ItemListResponse.class);
    }
}
