/*
 * Login request outcome handler: both paths close the progress dialog, then success hides the soft
 * keyboard and reports TRUE, while failure shows an error dialog and reports FALSE.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginSuccessCallback implements RequestCallback {
	private LoginForm form;
	private final TransparentProgressDialog dialog;

	public LoginSuccessCallback(LoginForm loginForm, TransparentProgressDialog dialog) {
		this.form = loginForm;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(BaseResponse resp) {
		dialog.dismiss();
		InputMethodManager imm = (InputMethodManager) form.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(form.getApplicationWindowToken(), 0);

		// The form's callback is optional; without one the result is simply dropped.
		if (LoginForm.getCallback(form) != null) {
			LoginForm.getCallback(form).onResult(Boolean.TRUE);
		}
	}

	@Override
	public void onFailure(BaseResponse response) {
		dialog.dismiss();
		IntentResolver.buildErrorDialog(form.getContext(), response).show();

		if (LoginForm.getCallback(form) != null) {
			LoginForm.getCallback(form).onResult(Boolean.FALSE);
		}
	}

}
