/*
 * Applies a city picked in the choice dialog. It stores the city's index and code in the profile
 * and shows its name in the city view, looking both up in the current country's category list.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

final class CitySelectListener implements ResultCallback {

    private CityClickListener owner;

    CitySelectListener(CityClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        Integer citySelectedId = (Integer) result;
        // Null means nothing was picked, and the profile stays unchanged.
        if (citySelectedId == null) {
            return;
        }
        PersonalActivity.getProfile(owner.activity).setCityIndex(citySelectedId.intValue());
        // The code is looked up with the index just stored, so that index must be valid for the
        // current country's list.
        PersonalActivity.getProfile(owner.activity).setCityCode(PersonalActivity.getCountries()
                .get(PersonalActivity.getProfile(owner.activity).getCountryIndex()).getCategories()
                .get(citySelectedId.intValue()).getCode());
        PersonalActivity.getCityView(owner.activity).setText(PersonalActivity.getCountries()
                .get(PersonalActivity.getProfile(owner.activity).getCountryIndex()).getCategories()
                .get(citySelectedId).toString());
    }
}
