package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Collections;

/**
 * Коллбэк, получающий список стран и сортирующий его.
 */
public final class PersonalSortCallback implements ResultCallback {

    /**
     * Активность, которой принадлежит коллбэк.
     */
    private PersonalActivity activity;

    /**
     * Источник значений, передаваемых активности.
     */
    private final SdkState dataSource;

    /**
     * Создаёт новый коллбэк.
     *
     * @param owner Активность, которой принадлежит коллбэк.
     * @param dataSource Источник значений, передаваемых активности.
     */
    public PersonalSortCallback(final PersonalActivity owner,
                                final SdkState dataSource) {
        this.activity = owner;
        this.dataSource = dataSource;
    }

    @Override
    public void onResult(
            final Object rawCountries) {
        StringifiableList s =
                (StringifiableList) rawCountries;
        // Groups are sorted first, then the categories inside each group. Both sorts happen in
        // place before the list reaches the activity.
        Collections.sort(s,
                         new Group.GroupComparator());

        for (Group se : (StringifiableList<Group>) s) {
            Collections.sort(se.getCategories(),
                             new Category.CategoryComparator());
        }

        // setCountries takes no activity. The country and city codes come from the data source.
        PersonalActivity.setCountries(s);
        PersonalActivity.selectCountry(activity, dataSource.getCountryCode());
        PersonalActivity.selectCity(activity, dataSource.getCityCode());
    }

}
