/*
 * Plain holder for a chosen category, a price range and a list of sort options.
 */
package com.telbevio.sdk;

import java.util.List;

public final class FilterSelection {
    public ComparableNamedItem selectedCategory;
    public RankedItem priceRange;
    public List<SortingOption> sortOptions;
}
