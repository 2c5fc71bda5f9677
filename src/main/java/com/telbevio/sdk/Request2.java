package com.telbevio.sdk;

/**
 * Loads the offer filter's categories.
 */
public final class Request2 extends RequestSpec {
    public Request2() {
        super("categories", CategoryResponse.class);
    }

    public void setHandler(RequestCallback handler) {
        setCallback(handler);
    }
}
