/*
 * When run, logs a timeout, reports NETWORK_TIMEOUT to the listener's onError and then calls
 * onComplete, in that order.
 */
package com.telbevio.sdk;

import android.util.Log;

final class ThirdPartyTimeoutTask implements Runnable {
    private ThirdPartyAdapter.TimeoutListener listener;

    ThirdPartyTimeoutTask(ThirdPartyAdapter.TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Log.d("MoPub", "Third-party network timed out.");
        listener.onError(AdErrorCode.NETWORK_TIMEOUT);
        listener.onComplete();
    }
}
