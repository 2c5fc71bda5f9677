/*
 * Answers setToNow and toMillis for android.text.format.Time with a java.util.Calendar in the
 * Time's own timezone. TestGameActivityTest installs it through @Config, so the lastSendTime kept
 * by RequestDispatcher can be set, moved and compared.
 */
package com.telbevio.sdk.activity;

import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Robolectric's Time lacks the time zone data behind setToNow and toMillis: java.util.Calendar does them. */
@Implements(Time.class)
public class ShadowTime {
    @RealObject
    private Time time;

    @Implementation
    protected void setToNow() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(time.timezone));
        now.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based like Time.month, so every field passes across unchanged.
        time.set(now.get(Calendar.SECOND), now.get(Calendar.MINUTE), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
    }

    @Implementation
    protected long toMillis(boolean ignoreDst) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time.timezone));
        // clear() drops the current moment's milliseconds, so the result depends only on the six
        // fields set next. ignoreDst is not consulted.
        calendar.clear();
        calendar.set(time.year, time.month, time.monthDay, time.hour, time.minute, time.second);
        return calendar.getTimeInMillis();
    }
}
