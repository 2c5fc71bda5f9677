/*
 * Request callback that records a non-empty email from the DataResponse as the user id on success.
 * It then sends message 18 with the response value as arg1. Failures send message -1 with the
 * response as its object.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerDataCallback implements RequestCallback {

    private Flyer.FlyerHandler handler;

    public FlyerDataCallback(Flyer.FlyerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        DataResponse dataResponse = (DataResponse) response;
        String email = dataResponse.getEmail();
        if (!ReflectiveCall.isEmpty(email)) {
            UserManager.getInstance().setUserId(email);
        }
        this.handler.sendMessage(this.handler.obtainMessage(18, dataResponse.getValue().intValue(), 0));
    }

    @Override
    public final void onFailure(BaseResponse response) {
        this.handler.sendMessage(this.handler.obtainMessage(-1, response));
    }
}
