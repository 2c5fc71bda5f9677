/*
 * Builds the JSON device snapshot a request sends, or a small time zone object. One constructor
 * wraps screen metrics, the telephony manager, the location and a fresh date part each in a
 * ReportPayload, then adds the connection type and Wi-Fi SSID; the other records the default
 * zone's ID and offset.
 */
package com.telbevio.sdk;

import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device snapshot sent with a request, or the time zone part of a date section.
 */
public final class DeviceSnapshot extends JSONObject {

    public DeviceSnapshot(DisplayMetrics metrics, Configuration configuration, WifiInfo wifiInfo,
            TelephonyManager telephonyManager, Integer connectionType, Location location) {
        try {
            put("scr", new ReportPayload(new DeviceMetrics(metrics, configuration, null, null)));
            put("cr", new ReportPayload(telephonyManager));
            put("loc", new ReportPayload(location));
            put("dt", new ReportPayload());
            // putOpt skips null values, so a null connection type or null Wi-Fi info leaves "ct"
            // or "wf" out of the snapshot.
            putOpt("ct", connectionType);
            putOpt("wf", wifiInfo == null ? null : wifiInfo.getSSID());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public DeviceSnapshot(Calendar calendar) {
        // getOffset counts daylight saving at the calendar's instant and returns milliseconds, so
        // 7,200,000 for UTC+2 is stored as 120 under "tzo".
        try {
            put("tzn", TimeUtils.getTimeZone().getID());
            // offset from UTC at that instant, in minutes
            put("tzo", TimeUtils.getTimeZone().getOffset(calendar.getTimeInMillis()) / 60000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
