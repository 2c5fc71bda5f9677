/*
 * Reads the filter options out of the answer's data object, one key per getter. A missing array
 * gives an empty list, except for categories, which give null. Items that lack "i" or "n" get 0 or
 * an empty string from optInt and optString. Price ranges are not read here but handed to
 * RankedItemsParser.
 */
package com.telbevio.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offer filter's options: categories "_r", brands "b" and locations "l" as [{"i", "n"}], and
 * price ranges "p" as [{"i", "n", "t"}].
 */
public final class CategoryResponse extends BaseResponse {
    public ArrayList<ComparableNamedItem> getCategories() {
        // Null data or a missing "_r" array returns null rather than an empty list, so callers
        // must tell the two cases apart.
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

    public ArrayList<IdNameEntry> getBrands() {
        ArrayList<IdNameEntry> brands = new ArrayList<IdNameEntry>();
        JSONArray list = data.optJSONArray("b");
        // The null check in the loop condition turns a missing array into an empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            brands.add(new IdNameEntry(list.optJSONObject(i).optInt("i"), list.optJSONObject(i).optString("n")));
        }
        return brands;
    }

    public ArrayList<IdNameRecord> getLocations() {
        ArrayList<IdNameRecord> locations = new ArrayList<IdNameRecord>();
        JSONArray list = data.optJSONArray("l");
        for (int i = 0; list != null && i < list.length(); i++) {
            locations.add(new IdNameRecord(list.optJSONObject(i).optInt("i"), list.optJSONObject(i).optString("n")));
        }
        return locations;
    }

    public ArrayList<RankedItem> getPriceRanges() {
        JSONArray list = data.optJSONArray("p");
        // The array is turned back into JSON text for RankedItemsParser, which builds the
        // RankedItem list.
        return list == null ? new ArrayList<RankedItem>() : new RankedItemsParser().parse(list.toString());
    }
}
