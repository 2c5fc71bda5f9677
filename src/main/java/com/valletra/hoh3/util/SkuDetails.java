/*
 * Parses one product listing's JSON in the constructor and keeps its product id and price. A
 * missing productId throws JSONException, while a missing price becomes an empty string.
 */
package com.valletra.hoh3.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product as Google Play reports it.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        sku = json.getString("productId");
        price = json.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
