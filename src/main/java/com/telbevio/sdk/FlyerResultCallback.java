/*
 * Request callback that forwards a successful RewardResponse to the flyer handler as the object of
 * message 17. A failure goes as message -1 with the response attached.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerResultCallback implements RequestCallback {

    private Flyer.FlyerHandler handler;

    public FlyerResultCallback(Flyer.FlyerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        this.handler.sendMessage(this.handler.obtainMessage(17, (RewardResponse) response));
    }

    @Override
    public final void onFailure(BaseResponse response) {
        this.handler.sendMessage(this.handler.obtainMessage(-1, response));
    }
}
