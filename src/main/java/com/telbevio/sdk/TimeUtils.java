/*
 * Static access to the device's default time zone and the current time, read fresh on each call.
 */
package com.telbevio.sdk;

import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {
	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	public static Date getNow() {
		return new Date();
	}
}
