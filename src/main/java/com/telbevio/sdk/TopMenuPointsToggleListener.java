package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuPointsToggleListener implements View.OnClickListener {
	private TopMenu menu;

	public TopMenuPointsToggleListener(TopMenu topMenu) {
		menu = topMenu;
	}

	@Override
	public void onClick(View view) {
		// Only GONE counts as hidden, so an INVISIBLE sign-in form is treated as shown and gets
		// hidden.
		if (TopMenu.getLoginForm(menu).getVisibility() == View.GONE) {
			menu.showLoginForm();
		} else {
			menu.hideLoginForm();
		}
	}
}
