/*
 * Stand-in for the Google Play licensing library's checker. Google Play's licence server can't be
 * had: every check is refused.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    /** The reason given to dontAllow: the licence server refuses this app. */
    public static final int NOT_LICENSED = 1;

    public LicenseChecker(Context context, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
