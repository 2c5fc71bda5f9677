/*
 * Request callback that stores a LevelResponse's level in the bar's public level field and only
 * then sends message -91 to the bar's handler, so the handler reads the new value. Failures show
 * the server error.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarLevel;

public final class BarLevelCallback implements RequestCallback {

    private BarLevel barLevel;

    public BarLevelCallback(BarLevel barLevel) {
        this.barLevel = barLevel;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        LevelResponse levelResponse = (LevelResponse) response;
        this.barLevel.level = levelResponse.getLevel();
        barLevel.handler.sendEmptyMessage(-91);
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), barLevel.getContext());
    }
}
