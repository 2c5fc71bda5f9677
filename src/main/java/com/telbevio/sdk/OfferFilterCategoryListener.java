/*
 * Reacts to a tick in a CompoundListView by passing the RankedItem at that index to addPriceRange
 * on the activity's FilterSettings.
 */
package com.telbevio.sdk;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;
import com.telbevio.sdk.ui.CompoundListView;

public final class OfferFilterCategoryListener implements CompoundListView.OnItemCheckedListener {
    /**
     * Активность, которая владеет слушателем.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт слушатель.
     *
     * @param parent Активность, которая владеет слушателем.
     */
    public OfferFilterCategoryListener(final OfferFilterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onItemChecked(final ListAdapter adapter,
                              final int index,
                              final boolean checked) {
        // The adapter must hold RankedItem entries at this index, or the cast throws. The checked
        // flag is not forwarded, so addPriceRange decides how a repeat tick is treated.
        RankedItem editItem = (RankedItem) adapter.getItem(index);
        LocalDataStore.FilterSettings filterSettings =
                OfferFilterActivity.getFilterSettings(activity);
        filterSettings.addPriceRange(editItem);
    }
}
