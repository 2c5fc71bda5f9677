package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarTop;

public final class BarTopCallback implements ResultCallback {

    private final BarTop barTop;

    public BarTopCallback(BarTop barTop) {
        this.barTop = barTop;
    }

    /**
     * Response must be a Profile. Failures show the server error in the bar's context.
     */
    @Override
    public final void onSuccess(Response response) {
        barTop.showProfile((Profile) response);
    }

    @Override
    public final void onFailure(Response response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), this.barTop.getContext());
    }
}
