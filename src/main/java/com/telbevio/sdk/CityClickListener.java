/*
 * Shows a single-choice dialog of the cities of the profile's current country, with the profile's
 * city index preselected. The pick goes to CitySelectListener. Nothing is shown while the country
 * list is null or when the current country has no cities.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

public final class CityClickListener implements View.OnClickListener {

    /**
     * Package-visible so CitySelectListener can read it through its owner.
     */
    PersonalActivity activity;

    public CityClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null list short-circuits before get is called. The size check then needs the profile's
        // country index to be within the list.
        if (PersonalActivity.getCountries() == null ||
                PersonalActivity.getCountries().get(PersonalActivity.getProfile(activity).getCountryIndex()).getCategories()
                        .size() <= 0) {
            return;
        }
        String[] items = PersonalActivity.getCountries()
                .get(PersonalActivity.getProfile(activity).getCountryIndex()).getCategories().toStringArray();
        Context context = PersonalActivity.getActivityContext(activity);
        IntentUtils.IntentResolver.showChoiceDialog(context, IntentUtils.IntentResolver.getResourceId(context, "string", "personal_city_spinner"), items,
                PersonalActivity.getProfile(activity).getCityIndex(), new CitySelectListener(this));
    }
}
