/*
 * Request callback that ignores success and, on failure, only logs the error message at debug
 * level under the FlyerCard tag.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.ui.FlyerCard;

public final class FlyerCardErrorCallback implements RequestCallback {
    public FlyerCardErrorCallback(final FlyerCard flyerCard) {
    }

    @Override
    public final void onSuccess(final BaseResponse response) {
    }

    @Override
    public final void onFailure(final BaseResponse response) {
        Log.d("FlyerCard", "joint error:" + response.getErrorMessage());
    }
}
