/*
 * Builds the JSON fragments of a report, one constructor per source: screen metrics, carrier,
 * clock, location and device identity. Each constructor puts its own short keys, and the
 * no-argument one nests a DeviceSnapshot and a date fragment taken from the same Calendar reading.
 */
package com.telbevio.sdk;

import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload extends JSONObject
{
    public ReportPayload(DeviceMetrics m)
            throws JSONException {
        put("w", m.width);
        put("h", m.height);
        // The same width and height go under both the plain keys and the "a" keys.
        put("aw", m.width);
        put("ah", m.height);
        put("sc", m.density);
        put("o", m.orientation);
    }

    public ReportPayload(TelephonyManager tm) throws JSONException {
        if (tm != null) {
            put("crn", tm.getNetworkOperatorName());
            put("cro", tm.getSimCountryIso());

            String opId = tm.getNetworkOperator();

            // The network operator string begins with the three-digit country code, so "310260"
            // splits into "310" and "260"; a string of three characters or fewer adds neither key.
            if ((opId != null) && (opId.length() > 3)) {
                put("crmo", opId.substring(0, 3));
                put("crnc", opId.substring(3));
            }
        }
    }

    public ReportPayload()
            throws JSONException
    {
        // One Calendar feeds both entries, so zone and time come from the same instant.
        Calendar c = Calendar.getInstance();

        put("tz", new DeviceSnapshot(c));
        put("dt", new ReportPayload(c));
    }

    public ReportPayload(Location l) throws JSONException
    {
        if (l != null) {
            put("lttd", l.getLatitude());
            put("lngtd", l.getLongitude());
            put("lacc", l.getAccuracy());
        }
    }

    public ReportPayload(String token, String aid, String gid)
            throws JSONException
    {
        put("pid", 2);
        put("osid", SdkCore.getAndroidId());
        put("tid", token);

        // Model and manufacturer are joined with no separator before hashing.
        String modelAndManufacturer = Build.MODEL + Build.MANUFACTURER;

        put("mmh", DeviceMetrics.md5(modelAndManufacturer));

        put("fa", aid);
        put("ga", gid);
    }

    public DeviceSnapshot getTimeZone() {
        // opt gives null when "tz" is absent.
        return (DeviceSnapshot)opt("tz");
    }

    ReportPayload(Calendar c) throws JSONException {
        // The month is zero-based, hence +1; the hour is the hour of day (0–23).
        put("dty", c.get(Calendar.YEAR));
        put("dtmt", 1 + c.get(Calendar.MONTH));
        put("dtd", c.get(Calendar.DAY_OF_MONTH));
        put("dth", c.get(Calendar.HOUR_OF_DAY));
        put("dtmn", c.get(Calendar.MINUTE));
        put("dts", c.get(Calendar.SECOND));
    }
}
