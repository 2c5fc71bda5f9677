/*
 * Login request outcome handler: success opens the returned link in a viewer app and failure shows
 * the error, both after closing the progress dialog.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.net.Uri;

import com.telbevio.sdk.ui.LoginForm;

public final class LoginResultCallback implements RequestCallback {
	private LoginForm form;

	private final TransparentProgressDialog dialog;

	public LoginResultCallback(LoginForm form, TransparentProgressDialog dialog) {
		this.form = form;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(BaseResponse resp) {
		// The response must be a LinkResponse; any other type throws here.
		LinkResponse res = (LinkResponse) resp;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData((Uri.parse(res.getUrl())));

		dialog.dismiss();
		form.getContext().startActivity(intent);
	}

	@Override
	public void onFailure(BaseResponse res) {
		dialog.dismiss();
		ErrorMessages.showError(res.getErrorCode(), res.getErrorMessage(),
				form.getContext());
	}

}
