package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Коллбэк, получающий список языков и передающий его активности.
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
     * The languages go to setLanguages unsorted. The language picked is the one LocaleLoader holds
     * at this moment.
     */
    @Override
    public void onResult(
            final Object rawLanguages) {
        PersonalActivity.setLanguages((StringifiableList) rawLanguages);
        PersonalActivity.selectLanguage(activity, LocaleLoader.getInstance().getLanguageId());
    }

}
