/*
 * Stand-in for the AppsFlyer install tracking SDK: the tracking service can't be had, so the
 * tracked launch is logged under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public final class AppsFlyerLib {
    private AppsFlyerLib() {}

    public static void sendTracking(Context context, String devKey) {
        Log.i("AppsFlyer", "launch of " + context.getPackageName() + " tracked, key " + devKey);
    }
}
