/*
 * Handles the answer to an offer request. Success casts the response to GetOfferResponse and
 * passes it to showOffer. Failure closes the progress dialog and shows the server's error code and
 * message.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleOfferActivity;

public final class OfferPurchaseCallback implements RequestCallback {

    private SingleOfferActivity activity;
    private final TransparentProgressDialog dialog;

    public OfferPurchaseCallback(SingleOfferActivity activity, TransparentProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        GetOfferResponse getOfferResponse = (GetOfferResponse) response;
        // showOffer runs before dismiss, so the dialog stays up while the offer is being shown.
        activity.showOffer(getOfferResponse);
        this.dialog.dismiss();
    }

    @Override
    public final void onFailure(BaseResponse response) {
        dialog.dismiss();
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), activity.getApplicationContext());
    }
}
