package com.telbevio.sdk;

import android.widget.CompoundButton;

import com.telbevio.sdk.activity.PersonalActivity;

/**
 * Слушатель событий изменения состояния чекбокса профиля.
 */
public final class PersonalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Активность, которой принадлежит обработчик.
     */
    private PersonalActivity activity;

    /**
     * @param owner Активность, которой принадлежит обработчик.
     */
    public PersonalCheckedListener(final PersonalActivity owner) {
        this.activity = owner;
    }

    /**
     * Mirrors the checkbox into the form's flagged value on every change. The button itself is not
     * read.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, 
                                 final boolean isChecked) {
        PersonalActivity.getForm(activity).setFlagged(isChecked);
    }

}
