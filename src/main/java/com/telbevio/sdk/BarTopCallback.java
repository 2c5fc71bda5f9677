package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarTop;

public final class BarTopCallback implements RequestCallback {

    private final BarTop barTop;

    public BarTopCallback(BarTop barTop) {
        this.barTop = barTop;
    }

    /**
     * BaseResponse must be a GetProfileResponse. Failures show the server error in the bar's context.
     */
    @Override
    public final void onSuccess(BaseResponse response) {
        barTop.showProfile((GetProfileResponse) response);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), this.barTop.getContext());
    }
}
