/*
 * Sends the typed e-mail and password as a TaskRequest through UserManager, with a progress dialog
 * shown until the answer or the failure to start. The answer is passed to the callback as a Pair
 * of Boolean and BaseResponse; a failure also shows an error dialog. A request that cannot start
 * shows the same error code -260 that LoginForm shows. onUserInfo puts a received e-mail into the
 * field.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.BaseResponse;
import com.telbevio.sdk.ClickableUrlSpan;
import com.telbevio.sdk.ErrorMessages;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RegisterCancelListener;
import com.telbevio.sdk.RegisterRunnable;
import com.telbevio.sdk.RegisterSubmitListener;
import com.telbevio.sdk.RequestCallback;
import com.telbevio.sdk.ResultCallback;
import com.telbevio.sdk.TaskRequest;
import com.telbevio.sdk.UserInfo;
import com.telbevio.sdk.UserInfoCallback;
import com.telbevio.sdk.UserManager;

/**
 * The registration form: e-mail and password. Submit registers, which signs the new user in, and
 * reports a Pair of the outcome and the server's answer to the callback. A social sign-in fills
 * the e-mail; the link in its text opens the registration on the website.
 */
public class RegisterForm extends LinearLayout implements UserInfoCallback {
	private final EditText email;
	private final EditText password;
	/**
	 * Raw type, because report hands it a Pair; null means answers are not passed on.
	 */
	private ResultCallback callback;

	public RegisterForm(Context context) {
		this(context, null);
	}

	public RegisterForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, IntentResolver.getResourceId(context, "layout", "register_form"), this);
		email = (EditText) findViewById(IntentResolver.getResourceId(context, "id", "registerEmail"));
		password = (EditText) findViewById(IntentResolver.getResourceId(context, "id", "registerPassword"));
		findViewById(IntentResolver.getResourceId(context, "id", "registerSubmit")).setOnClickListener(new RegisterSubmitListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "registerCancel")).setOnClickListener(new RegisterCancelListener(this));
		TextView website = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "registerWebsite"));
		// The website link runs RegisterRunnable when tapped; the movement method is what makes
		// the spans clickable.
		ClickableUrlSpan.wrapLinks(website, new RegisterRunnable(this));
		website.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void cancel() {
		password.setText("");
		// The password is cleared before hiding so that it is not shown again when the form
		// reappears.
		setVisibility(GONE);
	}

	public static void submit(final RegisterForm form) {
		// Shown before sending; each path below dismisses it once: on success, on failure, or when
		// the request did not start.
		final TransparentProgressDialog dialog = TransparentProgressDialog.createAndShow(form.getContext());
		TaskRequest request = new TaskRequest(form.email.getText().toString(), form.password.getText().toString());
		// The callback is not called when the request cannot start, so the started flag is the
		// only sign of that case.
		boolean started = UserManager.getInstance().sendTask(request, new RequestCallback() {
			@Override
			public void onSuccess(BaseResponse response) {
				dialog.dismiss();
				form.report(Boolean.TRUE, response);
			}

			@Override
			public void onFailure(BaseResponse response) {
				dialog.dismiss();
				// The error dialog is shown before the callback is told, so the user sees it
				// whatever the callback does.
				IntentResolver.buildErrorDialog(form.getContext(), response).show();
				form.report(Boolean.FALSE, response);
			}
		});
		if (!started) {
			dialog.dismiss();
			ErrorMessages.showError(-260, null, form.getContext());
		}
	}

	@SuppressWarnings("unchecked")
	private void report(Boolean registered, BaseResponse response) {
		if (callback != null) {
			callback.onResult(Pair.create(registered, response));
		}
	}

	/**
	 * Clears the password; a user who has signed in no longer sees the form.
	 */
	public void refresh() {
		// Runs whether or not the user is signed in; only a signed-in user's form is hidden.
		password.setText("");
		if (UserManager.getInstance().isLoggedIn()) {
			setVisibility(GONE);
		}
	}

	@Override
	public void onUserInfo(UserInfo userInfo) {
		email.setText(userInfo.getEmail());
	}
}
