/*
 * Click handler that cancels the registration form it was built with.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterCancelListener implements View.OnClickListener {
	private RegisterForm form;

	public RegisterCancelListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		form.cancel();
	}

}
