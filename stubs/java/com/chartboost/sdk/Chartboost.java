/*
 * Stand-in for the Chartboost ads SDK: the ad service can't be had, so it keeps the app it was
 * started for and logs each lifecycle event it is given. It shows no impression of its own, so
 * there is none for the back key to close.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public final class Chartboost {
    private static final String TAG = "Chartboost";
    private static String appId;

    private Chartboost() {}

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        Log.i(TAG, "started for app " + id);
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
        Log.i(TAG, "impressions use activities: " + useActivities);
    }

    private static void event(String name, Activity activity) {
        Log.i(TAG, name + " " + activity.getClass().getSimpleName() + " (app " + appId + ")");
    }

    public static void onCreate(Activity activity) { event("onCreate", activity); }
    public static void onStart(Activity activity) { event("onStart", activity); }
    public static void onResume(Activity activity) { event("onResume", activity); }
    public static void onPause(Activity activity) { event("onPause", activity); }
    public static void onStop(Activity activity) { event("onStop", activity); }
    public static void onDestroy(Activity activity) { event("onDestroy", activity); }

    public static boolean onBackPressed() {
        return false;
    }
}
