/*
 * Expects a Pair whose first item is a Boolean; true refreshes the registration form and forwards
 * the same pair, while false reports nothing.
 */
package com.telbevio.sdk;

import android.util.Pair;

import com.telbevio.sdk.ui.TopMenu;

public final class TopMenuViewPairCallback implements ResultCallback {
	private TopMenu menu;
	private final ResultCallback callback;

	public TopMenuViewPairCallback(TopMenu topMenu, ResultCallback callback) {
		this.menu = topMenu;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		Pair p = (Pair) result;
		if ((Boolean) p.first) {
			TopMenu.getRegisterForm(menu).refresh();

			if (callback != null) {
				callback.onResult(p);
			}
		}
	}
}
