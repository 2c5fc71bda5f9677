/*
 * Applies loaded FilterSettings to OfferFilterActivity. It stores them, then fills brands,
 * locations, price ranges and categories with their current selections. Finally it stores the
 * selection and sets RESULT_OK.
 */
package com.telbevio.sdk;

import android.app.Activity;

import com.telbevio.sdk.activity.OfferFilterActivity;

/**
 * Коллбэк, выполняемый после загрузки настроек фильтра.
 */
public final class OfferFilterSettingsCallback implements ResultCallback {

    /**
     * Активность, которая владеет коллбэком.
     */
    private OfferFilterActivity activity;

    /**
     * Создаёт коллбэк.
     *
     * @param parent Активность, которая владеет коллбэком.
     */
    public OfferFilterSettingsCallback(final OfferFilterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(final Object data) {
        LocalDataStore.FilterSettings filterSets = (LocalDataStore.FilterSettings) data;
        // The settings are stored before the null check, so a null result also replaces the
        // activity's settings. In that case nothing is filled and no result is set.
        OfferFilterActivity.setFilterSettings(activity, filterSets);

        if (filterSets != null) {
            OfferFilterActivity.setBrands(
                    activity,
                    filterSets.getBrands(),
                    filterSets.getSelectedBrands());

            activity.setLocations(

                    filterSets.getLocations(),
                    filterSets.getSelectedLocations());

            // One FilterSelection is read and reused. Its priceRange and selectedCategory feed the
            // two lists, and the same object is then stored with setSelection.
            FilterSelection rawSelection = filterSets.getSelection();

            activity.setPriceRanges(
                    filterSets.getPriceRanges(),
                    rawSelection.priceRange);

            activity.setCategories(
                    filterSets.getCategories(),
                    rawSelection.selectedCategory);

            OfferFilterActivity.setSelection(activity, rawSelection);

            activity.setResult(Activity.RESULT_OK);
        }
    }
}
