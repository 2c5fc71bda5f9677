/*
 * Stand-in for the Google Play licensing library's callback. The licence server can't be had, so
 * the stand-in checker only ever refuses.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void dontAllow(int reason);
}
