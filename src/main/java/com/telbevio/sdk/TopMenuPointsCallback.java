/*
 * Profile request handler: a success shows the returned points in the top menu, and a failure
 * shows the error text in the menu's context.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuPointsCallback implements RequestCallback {
	private TopMenu menu;

	public TopMenuPointsCallback(TopMenu topMenu) {
		this.menu = topMenu;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		GetProfileResponse r = (GetProfileResponse) response;
		menu.setPoints(r.getPoints());
	}

	@Override
	public void onFailure(BaseResponse response) {
		ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), menu.getContext());
	}
}
