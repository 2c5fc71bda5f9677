/*
 * Click handler that cancels the login form it was built with.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginCancelListener implements View.OnClickListener {
	private LoginForm form;

	public LoginCancelListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		form.cancel();
	}

}
