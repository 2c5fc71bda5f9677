/*
 * Click handler that submits the login form it was built with.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginSubmitListener implements View.OnClickListener {
	private LoginForm form;

	public LoginSubmitListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View view) {
		form.submit();
	}

}
