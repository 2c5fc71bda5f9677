/*
 * Passes a date picker choice to the callback as a Calendar; the callback must not be null.
 */
package com.telbevio.sdk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	private final ResultCallback callback;

	public DatePickedListener(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Starts from the current moment, so the time-of-day fields keep the current time; the
		// picker's month is already 0-based like Calendar's.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		callback.onResult(cal);
	}

}
