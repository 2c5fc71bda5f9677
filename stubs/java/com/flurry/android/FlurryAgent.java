/*
 * Stand-in for the Flurry analytics SDK: the analytics service can't be had, so sessions and
 * events are logged under the tag "FlurryAgent" instead of being sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static String apiKey;

    private FlurryAgent() {}

    public static void onStartSession(Context context, String key) {
        apiKey = key;
        Log.i(TAG, "session started, key " + key);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended, key " + apiKey);
        apiKey = null;
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + (parameters == null ? "" : " " + parameters)
                + (apiKey == null ? " (no session)" : ""));
    }
}
