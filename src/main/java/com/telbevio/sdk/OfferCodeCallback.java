/*
 * First step of getting an offer code. On success it takes the id from the OfferCodeResponse and
 * sends a follow-up OfferCodeRequest through the shared RequestDispatcher, and
 * OfferCodeResultCallback handles that answer. The progress dialog is handed on and stays up
 * across both requests. It closes only on a failure here or when the second callback runs.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleOfferActivity;

public final class OfferCodeCallback implements RequestCallback {

    /**
     * Package-visible so OfferCodeResultCallback can reach the activity.
     */
    final SingleOfferActivity activity;

    private final TransparentProgressDialog dialog;

    public OfferCodeCallback(SingleOfferActivity activity, TransparentProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        OfferCodeResponse getOfferCodeResponse = (OfferCodeResponse) response;
        OfferCodeRequest rewardRequest = new OfferCodeRequest(getOfferCodeResponse.getId());
        rewardRequest.setCallback(new OfferCodeResultCallback(this, dialog));

        RequestDispatcher.getInstance().send(rewardRequest);
        // The in-progress flag is cleared as soon as the second request is sent, while the dialog
        // is still showing.
        SingleOfferActivity.setInProgress(activity, false);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        dialog.dismiss();
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), activity.getApplicationContext());
    }
}
