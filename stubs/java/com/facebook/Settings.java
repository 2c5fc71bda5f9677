/*
 * Stand-in for the Facebook Android SDK 3.x Settings (com.facebook): the members the SDK's device
 * registration calls. There is no Facebook app on this device to ask, so there is no attribution id.
 */
package com.facebook;

import android.content.ContentResolver;

public final class Settings {
    private Settings() {
    }

    public static String getAttributionId(ContentResolver contentResolver) {
        return null;
    }
}
