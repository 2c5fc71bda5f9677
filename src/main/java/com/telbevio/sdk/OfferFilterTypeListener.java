/*
 * Passes the ComparableNamedItem ticked in a CompoundListView to addCategory on the activity's
 * FilterSettings.
 */
package com.telbevio.sdk;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;
import com.telbevio.sdk.ui.CompoundListView;

public final class OfferFilterTypeListener implements CompoundListView.OnItemCheckedListener {
    /**
     * Активность, которая владеет слушателем.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт слушатель.
     *
     * @param parent Активность, которая владеет слушателем.
     */
    public OfferFilterTypeListener(final OfferFilterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onItemChecked(final ListAdapter adapter,
                              final int index,
                              final boolean checked) {
        // The adapter must hold ComparableNamedItem entries, the same type OfferFilterItemAdapter
        // shows. The checked flag is not forwarded, so addCategory decides how a second tick is
        // handled.
        ComparableNamedItem editItem =
                (ComparableNamedItem) adapter.getItem(index);
        LocalDataStore.FilterSettings filterSettings =
                OfferFilterActivity.getFilterSettings(activity);
        filterSettings.addCategory(editItem);
    }
}
