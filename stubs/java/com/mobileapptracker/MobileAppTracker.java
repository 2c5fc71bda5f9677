/*
 * Stand-in for the MobileAppTracking (HasOffers) SDK: the tracking service can't be had, so
 * sessions and actions are logged under the tag "MobileAppTracker", with the advertiser, the
 * referrer and the advertising id they would be sent with.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";
    private static MobileAppTracker instance;

    private final String advertiserId;
    private String referrer;
    private String advertisingId;

    private MobileAppTracker(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public static synchronized void init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker(advertiserId);
        Log.i(TAG, "initialised for " + context.getPackageName() + ", advertiser " + advertiserId);
    }

    public static synchronized MobileAppTracker getInstance() {
        return instance;
    }

    public void setReferralSources(Activity activity) {
        referrer = activity.getCallingPackage();
    }

    public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
        advertisingId = id + (limitAdTracking ? " (limited tracking)" : "");
    }

    public void trackSession() {
        Log.i(TAG, "session, advertiser " + advertiserId + ", referrer " + referrer + ", ad id " + advertisingId);
    }

    public void trackAction(String action, MATEventItem item) {
        Log.i(TAG, "action " + action + ": " + item + ", ad id " + advertisingId);
    }
}
