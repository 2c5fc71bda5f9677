package com.telbevio.sdk;

import org.json.JSONArray;

/**
 * A page of ten featured offers from offset "o", narrowed by the filter: sort "s" ([{"f", "d"}]),
 * category "c", price range "p", brands "b" and locations "l" by id.
 */
public final class FeaturedOffersRequest extends RequestSpec {
    public FeaturedOffersRequest(int offset, LocalDataStore.FilterSettings filters) {
        super("featured", ItemListResponse.class);
        putParam("o", offset);
        putParam("n", 10);
        if (filters != null) {
            FilterSelection selection = filters.getSelection();
            if (selection.sortOptions != null) {
                JSONArray sort = new JSONArray();
                for (SortingOption option : selection.sortOptions) {
                    sort.put(option.toJson());
                }
                putParam("s", sort);
            }
            if (selection.selectedCategory != null) {
                putParam("c", selection.selectedCategory.id);
            }
            if (selection.priceRange != null) {
                putParam("p", selection.priceRange.id);
            }
            putParam("b", ConfirmFlow.State.ids(filters.getSelectedBrands()));
            putParam("l", ConfirmFlow.State.ids(filters.getSelectedLocations()));
        }
    }
}
