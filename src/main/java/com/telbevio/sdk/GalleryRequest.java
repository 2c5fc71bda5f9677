package com.telbevio.sdk;

/**
 * The offers of the gallery.
 */
public final class GalleryRequest extends RequestSpec {
    public GalleryRequest() {
        super("gallery", OfferListResponse.class);
    }
}
