package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbevio.sdk.ErrorMessages;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LinkRequest;
import com.telbevio.sdk.LoginAssistListener;
import com.telbevio.sdk.LoginCancelListener;
import com.telbevio.sdk.LoginResultCallback;
import com.telbevio.sdk.LoginSubmitListener;
import com.telbevio.sdk.LoginSuccessCallback;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.ResultCallback;
import com.telbevio.sdk.UserManager;

/**
 * The sign-in form: e-mail and password. Submit signs in and reports TRUE or FALSE to the
 * callback, cancel closes the form, and assist opens the server's link for the e-mail typed (a
 * forgotten password) in the browser.
 */
public class LoginForm extends LinearLayout {
	private final EditText email;
	private final EditText password;
	private ResultCallback<Boolean> callback;

	public LoginForm(Context context) {
		this(context, null);
	}

	public LoginForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, IntentResolver.getResourceId(context, "layout", "login_form"), this);
		email = (EditText) findViewById(IntentResolver.getResourceId(context, "id", "loginEmail"));
		password = (EditText) findViewById(IntentResolver.getResourceId(context, "id", "loginPassword"));
		findViewById(IntentResolver.getResourceId(context, "id", "loginSubmit")).setOnClickListener(new LoginSubmitListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "loginCancel")).setOnClickListener(new LoginCancelListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "loginAssist")).setOnClickListener(new LoginAssistListener(this));
	}

	public static ResultCallback<Boolean> getCallback(LoginForm form) {
		return form.callback;
	}

	public void setCallback(ResultCallback<Boolean> callback) {
		this.callback = callback;
	}

	public void submit() {
		TransparentProgressDialog dialog = TransparentProgressDialog.createAndShow(getContext());
		sent(UserManager.getInstance().sendRequest(email.getText().toString(), password.getText().toString(),
				new LoginSuccessCallback(this, dialog)), dialog);
	}

	public void cancel() {
		password.setText("");
		setVisibility(GONE);
	}

	public static void assist(LoginForm form) {
		TransparentProgressDialog dialog = TransparentProgressDialog.createAndShow(form.getContext());
		LinkRequest request = new LinkRequest(form.email.getText().toString());
		request.addCallback(new LoginResultCallback(form, dialog));
		form.sent(RequestDispatcher.getInstance().send(request), dialog);
	}

	/**
	 * Clears the password; a user who has signed in no longer sees the form.
	 */
	public void refresh() {
		password.setText("");
		if (UserManager.getInstance().isLoggedIn()) {
			setVisibility(GONE);
		}
	}

	/** A request that could not start gets no answer: the connection problem is shown here. */
	private void sent(boolean started, TransparentProgressDialog dialog) {
		if (!started) {
			dialog.dismiss();
			ErrorMessages.showError(-260, null, getContext());
		}
	}
}
