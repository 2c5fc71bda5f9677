package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers of the gallery, "o": each one's id, title and image URL.
 */
public class OfferListResponse extends BaseResponse {
    public final List<TokenInfo> getOffers() {
        return new Gson().fromJson(data.optJSONArray("o").toString(), new TypeToken<ArrayList<TokenInfo>>() {}.getType());
    }
}
