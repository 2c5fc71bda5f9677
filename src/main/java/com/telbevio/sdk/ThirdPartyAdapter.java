package com.telbevio.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the ad adapters: an ad that does not arrive in time is given up.
 */
public abstract class ThirdPartyAdapter {
    /** How long an ad may take, in milliseconds. */
    public static final long TIMEOUT = 10000L;

    public interface TimeoutListener {
        void onError(AdErrorCode errorCode);

        void onComplete();
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;

    protected final void startTimeout(TimeoutListener listener) {
        cancelTimeout();
        timeoutTask = new ThirdPartyTimeoutTask(listener);
        handler.postDelayed(timeoutTask, TIMEOUT);
    }

    protected final void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
}
