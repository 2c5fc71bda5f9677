/*
 * Formats dates as text: a null-tolerant yyyy-MM-dd formatter, and a countdown string whose
 * handler message is reposted each second until the target passes.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateFormatter {

	@SuppressWarnings("unused")
	private static SimpleDateFormat dateSecondsFormat = new SimpleDateFormat(
			"yyyy-MM-dd kk:mm:ss", new Locale("en"));
	private static SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd", new Locale("en"));
	@SuppressWarnings("unused")
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm",
			new Locale("en"));

	public static String format(Date date) {
		return formatSafe(date, dayFormat);
	}

	/**
	 * Returns an empty string for a null date or when formatting throws, so callers never get
	 * null.
	 */
	private static String formatSafe(Date date, SimpleDateFormat df) {
		String s = "";

		try {
			s = date == null ? "" : df.format(date);
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	public static String countdownText(Context context, CalendarDate date,
			Message msg) {
		Calendar start = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		// The month is taken as 1-based and shifted to Calendar's 0-based month; adding one day
		// makes the target midnight at the start of the next day, so the countdown runs to the end
		// of the given date.
		target.set(date.getYear(), date.getMonth() - 1, date.getDay(), 0, 0, 0);
		target.add(Calendar.DAY_OF_YEAR, 1);

		long diff = target.getTimeInMillis() - start.getTimeInMillis();

		// Once the target has passed, the text shows all zeros and the message is not reposted,
		// which stops the ticking; otherwise the same message is sent again one second later, so
		// it must have a target handler.
		if (diff < 0) {
			diff = 0;
		} else {
			msg.getTarget().sendMessageDelayed(msg, DateUtils.SECOND_IN_MILLIS);
		}

		// Example: a diff of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as the
		// day count and plural word followed by 01:01:01; hours wrap at 24, minutes and seconds at
		// 60.
		long days = TimeUnit.MILLISECONDS.toDays(diff);
		long hours = TimeUnit.MILLISECONDS.toHours(diff)
				% TimeUnit.DAYS.toHours(1);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(diff)
				% TimeUnit.HOURS.toMinutes(1);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(diff)
				% TimeUnit.MINUTES.toSeconds(1);

		Resources r = context.getResources();
		String daysText = r.getQuantityString(IntentResolver.getResourceId(
				context, "plurals", "days"), (int) days);

		StringBuilder sb = new StringBuilder();
		sb.append(days).append(" ").append(daysText)
				.append(" ");
		sb.append(hours < 10 ? "0" : "");
		sb.append(hours);
		sb.append(minutes < 10 ? ":0" : ":").append(minutes);
		sb.append(seconds < 10 ? ":0" : ":").append(seconds);
		return sb.toString();
	}

}
