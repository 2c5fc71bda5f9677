package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A list of games: "_r" holds the items.
 */
public final class ContentListResponse extends BaseResponse {
    public ArrayList<ContentItem> getItems() {
        return new Gson().fromJson(data.optJSONArray("_r").toString(),
                new TypeToken<ArrayList<ContentItem>>() {}.getType());
    }
}
