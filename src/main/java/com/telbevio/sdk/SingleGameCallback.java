package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleGameActivity;

/**
 * Loads the product list for one game. Success hands the whole response to showGame; failure
 * shows the server error.
 */
public final class SingleGameCallback implements RequestCallback {

    private SingleGameActivity activity;

    public SingleGameCallback(SingleGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ProductListResponse productListResponse = (ProductListResponse) response;
        activity.showGame(productListResponse);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), activity.getApplicationContext());
    }
}
