/*
 * Copies a brand tick from a CompoundListView into the activity's FilterSettings. The IdNameEntry
 * at that index is selected or cleared according to the checked flag.
 */
package com.telbevio.sdk;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;
import com.telbevio.sdk.ui.CompoundListView;

/**
 * Выбор бренда.
 */
public final class OfferFilterToggleListener implements CompoundListView.OnItemCheckedListener {
    /**
     * Активность, которая владеет слушателем.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт слушателя.
     *
     * @param activity Активность, владеющая им.
     */
    public OfferFilterToggleListener(final OfferFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(final ListAdapter adapter, final int index,
                              final boolean checked) {
        // The adapter must hold IdNameEntry entries, or the cast throws. The settings are fetched
        // per event, so the object the activity currently holds is the one changed.
        IdNameEntry item = (IdNameEntry) adapter.getItem(index);
        LocalDataStore.FilterSettings settings = OfferFilterActivity.getFilterSettings(activity);
        settings.setBrandSelected(item, checked);
    }
}
