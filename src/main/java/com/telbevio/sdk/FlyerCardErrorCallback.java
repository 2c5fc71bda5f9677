package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.ui.FlyerCard;

public final class FlyerCardErrorCallback implements ResultCallback {
    public FlyerCardErrorCallback(final FlyerCard flyerCard) {
    }

    /**
     * Success is ignored. Failures are only logged at debug level.
     */
    @Override
    public final void onSuccess(final Response response) {
    }

    @Override
    public final void onFailure(final Response response) {
        Log.d("FlyerCard", "joint error:" + response.getErrorMessage());
    }
}
