// Stand-in for the Fortumo SDK (com.fortumo.android), which can't be had here. Fortumo bills by
// SMS; no message can be sent from here, so it answers unpaid: a payment fails and no product has
// ever been billed. Status codes: 0 NOT_SENT, 1 PENDING, 2 BILLED, 3 FAILED, 4 USE_ALTERNATIVE_METHOD.
package com.fortumo.android;

import android.content.Context;
import android.util.Log;

public final class Fortumo {

    private static final int MESSAGE_STATUS_NOT_SENT = 0;
    private static final int MESSAGE_STATUS_FAILED = 3;

    private static final String TAG = "Fortumo";

    private static boolean loggingEnabled = false;

    private Fortumo() { }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    /** No payment status changes here on its own, so there is nothing to broadcast. */
    public static void enablePaymentBroadcast(Context context, String permission) {
        log("payment broadcast enabled, permission: " + permission);
    }

    public static void disablePaymentBroadcast(Context context) {
        log("payment broadcast disabled");
    }

    /** Pays for a non-consumable product and returns the payment's status. */
    public static int makePayment(Context context, String serviceId, String inAppSecret, String productName) {
        log("payment for " + productName + " (service " + serviceId + ") failed: no SMS can be sent");
        return MESSAGE_STATUS_FAILED;
    }

    /** Status of the last payment for a non-consumable product. */
    public static int getNonConsumablePaymentStatus(Context context, String serviceId, String inAppSecret, String productName) {
        log("no payment for " + productName + " (service " + serviceId + ")");
        return MESSAGE_STATUS_NOT_SENT;
    }

    private static void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
