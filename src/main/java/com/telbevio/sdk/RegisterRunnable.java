/*
 * Link task whose run opens the registration flow using the context of the registration form it
 * holds.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterRunnable extends LinkTask {
	private RegisterForm form;

	public RegisterRunnable(RegisterForm registerForm) {
		super();
		this.form = registerForm;
	}

	@Override
	public void run() {
		IntentResolver.openRegistration(form.getContext());
	}

}
