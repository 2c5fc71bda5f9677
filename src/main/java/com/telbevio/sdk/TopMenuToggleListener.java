/*
 * Toggles the top menu using the registration form's visibility as the state: GONE shows the menu,
 * and anything else hides it.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuToggleListener implements View.OnClickListener {
	private TopMenu menu;

	public TopMenuToggleListener(TopMenu topMenu) {
		this.menu = topMenu;
	}

	@Override
	public void onClick(View view) {
		if (TopMenu.getRegisterForm(menu).getVisibility() == View.GONE) {
			menu.show();
		} else {
			menu.hide();
		}
	}

}
