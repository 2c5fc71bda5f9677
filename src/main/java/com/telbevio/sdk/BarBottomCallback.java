/*
 * Request callback that passes a successful profile response to the bottom bar's showProfile. On
 * failure it gives the server error code and message to ErrorMessages.showError with the bar's
 * context.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarBottom;

public final class BarBottomCallback implements RequestCallback {

    private final BarBottom barBottom;

    public BarBottomCallback(BarBottom barBottom) {
        this.barBottom = barBottom;
    }

    /**
     * BaseResponse must be a GetProfileResponse. Any other type makes the cast throw.
     */
    @Override
    public final void onSuccess(BaseResponse response) {
        barBottom.showProfile((GetProfileResponse) response);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), this.barBottom.getContext());
    }
}
