/*
 * Click handler that passes its registration form to the form's static submit method.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.RegisterForm;

public final class RegisterSubmitListener implements View.OnClickListener {
	private RegisterForm form;

	public RegisterSubmitListener(RegisterForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View view) {
		RegisterForm.submit(form);
	}

}
