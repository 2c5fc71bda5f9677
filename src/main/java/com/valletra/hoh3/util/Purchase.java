/*
 * Wraps one purchase's JSON. The constructor parses it once, keeping the raw text for toString and
 * the product id and developer payload for the getters. A missing productId makes it throw
 * JSONException; a missing developerPayload becomes an empty string.
 */
package com.valletra.hoh3.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as Google Play reports it: the signed purchase JSON.
 */
public class Purchase {

    private final String originalJson;
    private final String sku;
    private final String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        sku = json.getString("productId");
        developerPayload = json.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
