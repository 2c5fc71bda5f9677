/*
 * Copies a location tick from a CompoundListView into the activity's FilterSettings. The
 * IdNameRecord at the index is marked selected or cleared according to the checked flag.
 */
package com.telbevio.sdk;

import android.widget.ListAdapter;

import com.telbevio.sdk.activity.OfferFilterActivity;
import com.telbevio.sdk.ui.CompoundListView;

public final class OfferFilterOptionListener implements
        CompoundListView.OnItemCheckedListener {
    /**
     * Активность, которой принадлежит слушатель.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт слушатель для выбора локации.
     *
     * @param parent Владелец слушателя.
     */
    public OfferFilterOptionListener(final OfferFilterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onItemChecked(final ListAdapter adapter,
                              final int index,
                              final boolean checked) {

        // The adapter must hold IdNameRecord entries, or the cast throws before the settings
        // change.
        IdNameRecord editItem
                = (IdNameRecord) adapter.getItem(index);
        // Settings are fetched on each event, so the listener changes whatever object the activity
        // holds at that moment, including one stored later by OfferFilterSettingsCallback.
        LocalDataStore.FilterSettings filterSettings
                = OfferFilterActivity.getFilterSettings(activity);
        filterSettings.setLocationSelected(editItem, checked);
    }
}
