/*
 * Takes the loaded FilterSettings, keeps them in the activity's filters field and also hands them
 * to setFilters. The data must be a FilterSettings, or the cast throws.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

public final class FeaturedSettingsCallback implements ResultCallback {
    private FeaturedOffersActivity activity;

    public FeaturedSettingsCallback(final FeaturedOffersActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(final Object data) {
        LocalDataStore.FilterSettings filters = (LocalDataStore.FilterSettings) data;
        activity.filters = filters;
        FeaturedOffersActivity.setFilters(activity, filters);
    }
}
