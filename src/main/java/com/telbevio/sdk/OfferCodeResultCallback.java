/*
 * Second step of getting an offer code. On success it closes the progress dialog, fills the
 * activity's code view from the RewardResponse, shows it, and asks the auth manager to refresh. On
 * failure it closes the dialog and shows the server error.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class OfferCodeResultCallback implements RequestCallback {

    private OfferCodeCallback owner;
    /**
     * The same dialog OfferCodeCallback received, so closing it here ends the whole two-request
     * wait.
     */
    private final TransparentProgressDialog dialog;

    OfferCodeResultCallback(OfferCodeCallback owner, TransparentProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        dialog.dismiss();
        RewardResponse rewardResponse = (RewardResponse) response;
        SingleOfferActivity.getCodeView(owner.activity).setCode(rewardResponse);
        SingleOfferActivity.getCodeView(owner.activity).show();
        owner.activity.authManager.refresh();
    }

    @Override
    public final void onFailure(BaseResponse response) {
        dialog.dismiss();
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), owner.activity.getApplicationContext());
    }
}
