/*
 * Copies a GetProfileResponse field by field into the activity's PersonalForm and then binds that
 * form to the screen. On failure it shows the error with the application context. Every field is
 * set before bindForm, so binding sees the complete profile.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

/**
 * Обработчик ответа с профилем пользователя.
 */
public final class PersonalProfileListener implements RequestCallback {
    /**
     * Активность, которой принадлежит коллбэк.
     */
    private PersonalActivity activity;

    /**
     * Создаёт новый экземпляр класса.
     *
     * @param owner Активность, которой принадлежит коллбэк.
     */
    public PersonalProfileListener(final PersonalActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onSuccess(
            final BaseResponse response) {
        GetProfileResponse gpr = (GetProfileResponse) response;
        PersonalForm form = PersonalActivity.getForm(activity);
        form.setCountryCode(gpr.getCountryCode());
        form.setCityCode(gpr.getCityCode());
        form.setId(gpr.getId());
        form.setName(gpr.getUsername());
        form.setFirstName(gpr.getName());
        form.setLastName(gpr.getSurname());
        form.setEmail(gpr.getEmail());
        form.setGender(gpr.getGender());

        // Without a birth date, setBirthday is skipped and the form keeps whatever value it held.
        if (gpr.getBirthDate() != null) {
            // Calendar.getInstance starts from the current moment in the default time zone. Only
            // year, month and day are replaced, so the stored millis keep the current time of day.
            Calendar cal = Calendar.getInstance();
            CalendarDate birthDate = gpr.getBirthDate();
            cal.set(Calendar.YEAR, birthDate.getYear());
            // The month is read as 1-based. For example, 3 becomes Calendar.MONTH 2, which is
            // March in Calendar's 0-based months.
            cal.set(Calendar.MONTH, birthDate.getMonth() - 1);
            cal.set(Calendar.DAY_OF_MONTH, birthDate.getDay());
            long time = cal.getTimeInMillis();
            form.setBirthday(time);
        }
        form.setFlagged(gpr.isFlagged());

        activity.bindForm(form);
    }

    @Override
    public void onFailure(
            final BaseResponse response) {

        ErrorMessages.showError(response.getErrorCode(),
                response.getErrorMessage(),
                this.activity.getApplicationContext());
    }

}
