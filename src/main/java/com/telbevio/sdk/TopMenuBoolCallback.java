package com.telbevio.sdk;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuBoolCallback implements ResultCallback<Boolean> {
	private TopMenu menu;
	private final ResultCallback<Boolean> callback;

	public TopMenuBoolCallback(TopMenu topMenu, ResultCallback<Boolean> callback) {
		this.menu = topMenu;
		this.callback = callback;
	}

	@Override
	public void onResult(Boolean result) {
		// Only true refreshes the sign-in form. The callback then receives null, not the result.
		if (result) {
			TopMenu.getLoginForm(menu).refresh();
			
			if (callback != null) {
				callback.onResult(null);
			}
		}
	}
}
