package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Коллбэк, получающий список секций и передающий его активности.
 */
public final class PersonalReloadCallback implements ResultCallback {
    /**
     * Активность, которой принадлежит коллбэк.
     */
    private PersonalActivity activity;

    /**
     * Создаёт новый коллбэк.
     *
     * @param owner Активность, которой принадлежит коллбэк.
     */
    public PersonalReloadCallback(final PersonalActivity owner) {
        this.activity = owner;
    }

    /**
     * Sections go to reloadSections unsorted. The version recorded is the one LocaleLoader holds
     * at this moment.
     */
    @Override
    public void onResult(
            final Object rawSections) {
        PersonalActivity.reloadSections((StringifiableList) rawSections);
        PersonalActivity.setVersion(activity, LocaleLoader.getInstance().getLanguageId());
    }

}
