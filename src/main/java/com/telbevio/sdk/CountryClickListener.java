/*
 * Opens a single-choice dialog listing every country, with the profile's country preselected, and
 * passes the pick to CountrySelectListener. Nothing happens while the country list is null.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

public final class CountryClickListener implements View.OnClickListener {

    /**
     * Package-visible so CountrySelectListener can read it through its owner.
     */
    PersonalActivity activity;

    public CountryClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PersonalActivity.getCountries() != null) {
            Context context = PersonalActivity.getActivityContext(activity);
            IntentUtils.IntentResolver.showChoiceDialog(context, IntentUtils.IntentResolver.getResourceId(context, "string", "personal_country"),
                    PersonalActivity.getCountries().toStringArray(),
                    PersonalActivity.getProfile(activity).getCountryIndex(), new CountrySelectListener(this));
        }
    }
}
