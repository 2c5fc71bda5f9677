/*
 * Opens a date picker for the profile birthday. It starts on the stored birthday, or on today when
 * none is set, and the latest pickable date is 16 years before now. The chosen date passes through
 * DatePickedListener to BirthdaySelectListener, which writes it to the view and the profile.
 */
package com.telbevio.sdk;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;

import java.util.Calendar;

public final class BirthdayClickListener implements View.OnClickListener {

    /**
     * Package-visible so BirthdaySelectListener can reach the activity through its owner.
     */
    PersonalActivity activity;

    public BirthdayClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Calendar selectedDate = Calendar.getInstance();
        // Stored as epoch milliseconds. Null means no birthday yet, which leaves selectedDate at
        // the current moment.
        Long birthday = PersonalActivity.getProfile(activity).getBirthday();
        if (birthday != null) {
            selectedDate.setTimeInMillis(birthday.longValue());
        }
        // Latest selectable birthday: 16 years before today
        Calendar limitDate = Calendar.getInstance();
        // The limit is exactly 16 years before now, same day and time.
        limitDate.add(Calendar.YEAR, -16);
        Context context = PersonalActivity.getActivityContext(activity);
        // Example: opened on the 10th of March of year Y, maxDate is the 10th of March of year
        // Y-16 at the same time of day.
        long maxDate = limitDate.getTimeInMillis();
        BirthdaySelectListener selectListener = new BirthdaySelectListener(this);
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        int year = selectedDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        Dialog dialog = new DatePickerDialog(context, new DatePickedListener(selectListener), year, month, day);
        // DatePicker.setMaxDate is only available from API level 11
        if (IntentUtils.IntentResolver.hasApiLevel(Build.VERSION_CODES.HONEYCOMB)) {
            ((DatePickerDialog) dialog).getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }
}
