/*
 * Takes the Calendar picked in the birthday dialog and applies it in two places. The birthday text
 * shows it formatted by DateFormatter, and the profile stores it as epoch milliseconds.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

final class BirthdaySelectListener implements ResultCallback {

    private BirthdayClickListener owner;

    BirthdaySelectListener(BirthdayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a Calendar, or the cast throws ClassCastException.
        Calendar selectedDate = (Calendar) result;
        PersonalActivity.getBirthdayView(owner.activity).setText(DateFormatter.format(selectedDate.getTime()));
        PersonalActivity.getProfile(owner.activity).setBirthday(selectedDate.getTimeInMillis());
    }
}
