/*
 * A "categories" request whose answer is parsed as a CategoryResponse; setHandler() just forwards
 * to setCallback().
 */
package com.telbevio.sdk;

/**
 * Loads the offer filter's categories.
 */
public final class CategoriesRequest extends RequestSpec {
    public CategoriesRequest() {
        super("categories", CategoryResponse.class);
    }

    public void setHandler(RequestCallback handler) {
        setCallback(handler);
    }
}
