package com.telbevio.sdk;

import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {
	private static TimeUtils INSTANCE = new TimeUtils();

	/**
	 * Read afresh on each call, so changes to the default zone are seen.
	 */
	public static TimeZone getTimeZone() {
		TimeUtils instance = INSTANCE;
		return TimeZone.getDefault();
	}

	public static Date getNow() {
		TimeUtils instance = INSTANCE;
		return new Date();
	}
}
