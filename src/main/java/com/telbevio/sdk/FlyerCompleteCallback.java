/*
 * Request callback that reports to the flyer handler. Success sends empty message 16, and failure
 * sends message -1 with the failed response as its object.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerCompleteCallback implements RequestCallback {

    private Flyer.FlyerHandler handler;

    public FlyerCompleteCallback(Flyer.FlyerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        this.handler.sendEmptyMessage(16);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        this.handler.sendMessage(this.handler.obtainMessage(-1, response));
    }
}
