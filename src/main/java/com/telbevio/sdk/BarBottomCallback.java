package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarBottom;

public final class BarBottomCallback implements ResultCallback {

    private final BarBottom barBottom;

    public BarBottomCallback(BarBottom barBottom) {
        this.barBottom = barBottom;
    }

    /**
     * Response must be a Profile. Any other type makes the cast throw.
     */
    @Override
    public final void onSuccess(Response response) {
        barBottom.showProfile((Profile) response);
    }

    /**
     * Errors are shown in the bar's context with the server's code and message.
     */
    @Override
    public final void onFailure(Response response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), this.barBottom.getContext());
    }
}
