/*
 * Click handler that forwards the click to the login form's static assist action, passing that
 * form.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginAssistListener implements View.OnClickListener {
	private LoginForm form;

	public LoginAssistListener(LoginForm loginForm) {
		form = loginForm;
	}

	@Override
	public void onClick(View v) {
		LoginForm.assist(form);
	}

}
