package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;
import com.telbevio.sdk.ui.EditSwitcher;

/**
 * Обработчик событий, возникающих при изменении поля ввода имени.
 */
public final class PersonalNameWatcher implements EditSwitcher.TextChangeListener {
    /**
     * Активность, которой принадлежит обработчик.
     */
    private PersonalActivity activity;

    /**
     * Создаёт новый обработчик.
     *
     * @param owner Активность, которой принадлежит обработчик.
     */
    public PersonalNameWatcher(final PersonalActivity owner) {
        this.activity = owner;
    }

    /**
     * Every text change is copied into the activity's form as a String, so the form tracks the
     * field.
     */
    @Override
    public void onTextChanged(final CharSequence value) {
        PersonalActivity.getForm(activity).setName(value.toString());
    }

}
