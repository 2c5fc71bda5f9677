package com.telbevio.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offer filter's categories, "_r": [{"i", "n"}].
 */
public final class CategoryResponse extends BaseResponse {
    public ArrayList<ComparableNamedItem> getCategories() {
        JSONArray list = data == null ? null : data.optJSONArray("_r");
        if (list == null) {
            return null;
        }
        ArrayList<ComparableNamedItem> categories = new ArrayList<ComparableNamedItem>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            categories.add(new ComparableNamedItem(item.optInt("i"), item.optString("n")));
        }
        return categories;
    }
}
