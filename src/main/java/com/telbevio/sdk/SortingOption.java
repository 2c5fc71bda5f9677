/*
 * Describes one sort order for listings as an index, a server field name and a direction, plus two
 * string keys. Four fixed subclasses cover newness, popularity, discount and price with indices 0
 * to 3. toJson turns the current field and direction into the request object.
 */
package com.telbevio.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SortingOption {
    public final int index;
    public final String ascKey;
    public final String labelKey;
    private String field;
    /**
     * Public and mutable, so toJson reflects the direction at the time it is called, not at
     * construction.
     */
    public boolean ascending;
    public String label;

    /**
     * A negative index is rejected with IllegalArgumentException before any field is set.
     */
    public SortingOption(int index, String field, String ascKey, String labelKey, boolean
            ascending) {
        if (index < 0)
            throw new IllegalArgumentException("index should be non negative");
        this.index = index;
        this.ascKey = ascKey;
        this.labelKey = labelKey;
        this.field = field;
        this.ascending = ascending;
    }

    /**
     * For example, new PriceSort(false).toJson() gives {"f":"price","d":"desc"}; if a put fails
     * the error is logged and the object is returned with whatever keys were already added.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("f", this.field);
            json.put("d", this.ascending ? "asc" : "desc");
        } catch (JSONException e) {
            Log.e("ZRSortingOption", e.toString());
        }
        return json;
    }

    public static final class NewnessSort extends SortingOption {
        public NewnessSort(boolean ascending) {
            super(0, "new", "newness_asc", "offer_filter_sort_newness", ascending);
        }
    }

    public static final class PopularitySort extends SortingOption {
        public PopularitySort(boolean ascending) {
            super(1, "popular", "popularity_asc", "offer_filter_sort_popularity", ascending);
        }
    }

    public static final class DiscountSort extends SortingOption {
        public DiscountSort(boolean ascending) {
            super(2, "discount", "discount_asc", "offer_filter_sort_discount", ascending);
        }
    }

    public static final class PriceSort extends SortingOption {
        public PriceSort(boolean ascending) {
            super(3, "price", "price_asc", "offer_filter_sort_price", ascending);
        }
    }
}
