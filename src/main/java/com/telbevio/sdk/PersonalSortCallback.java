package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Collections;

/**
 * Коллбэк, получающий список секций и сортирующий его.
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
            final Object rawSections) {
        StringifiableList s =
                (StringifiableList) rawSections;
        // Groups are sorted first, then the categories inside each group. Both sorts happen in
        // place before the list reaches the activity.
        Collections.sort(s,
                         new Group.GroupComparator());

        for (Group se : (StringifiableList<Group>) s) {
            Collections.sort(se.getCategories(),
                             new Category.CategoryComparator());
        }

        // setSections takes no activity. Reward type and value come from the data source.
        PersonalActivity.setSections(s);
        PersonalActivity.setRewardType(activity, dataSource.getRewardType());
        PersonalActivity.setValue(activity, dataSource.getValue());
    }

}
