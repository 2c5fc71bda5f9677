/*
 * Applies a newly picked country. It updates the profile's country index and code, resets the city
 * to Category.NONE at index 0, and refreshes both the country and city texts. Picking no country,
 * or the one already selected, returns early, so the chosen city is kept.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

final class CountrySelectListener implements ResultCallback {

    private CountryClickListener owner;

    CountrySelectListener(CountryClickListener countryClickListener) {
        this.owner = countryClickListener;
    }

    @Override
    public final void onResult(Object result) {
        Integer countrySelectedId = (Integer) result;
        int countryIndex = PersonalActivity.getProfile(owner.activity).getCountryIndex();
        if (countrySelectedId == null || countryIndex == countrySelectedId.intValue())
            return;
        // The picked group supplies both the stored country code and the text shown below.
        Group g = PersonalActivity.getCountries().get(countrySelectedId);
        PersonalActivity.getProfile(owner.activity).setCountryIndex(countrySelectedId.intValue());
        // Cities belong to a country, so a new country clears the city: index 0, with NONE's code
        // and name.
        PersonalActivity.getProfile(owner.activity).setCityIndex(0);
        PersonalActivity.getProfile(owner.activity).setCountryCode(g.getCode());
        PersonalActivity.getProfile(owner.activity).setCityCode(Category.NONE.getCode());
        PersonalActivity.getCountryView(owner.activity).setText(g.toString());
        PersonalActivity.getCityView(owner.activity).setText(Category.NONE.getName());
    }
}
