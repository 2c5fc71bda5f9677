/*
 * Inflates the menu and keeps its points label, the two forms and the close button. setCallback
 * wraps the app's callback once for the login form, once for the registration form and once for
 * the close button, so all three report to the same callback. Each time the menu is attached, a
 * signed-in user's profile is fetched and the points callback can call setPoints. The show and
 * hide methods only change the visibility of the two forms.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LeaderboardClickListener;
import com.telbevio.sdk.ResultCallback;
import com.telbevio.sdk.TopMenuBoolCallback;
import com.telbevio.sdk.TopMenuCloseListener;
import com.telbevio.sdk.TopMenuViewPairCallback;
import com.telbevio.sdk.TopMenuPointsCallback;
import com.telbevio.sdk.TopMenuPointsToggleListener;
import com.telbevio.sdk.TopMenuToggleListener;
import com.telbevio.sdk.UserManager;

/**
 * The top menu as a view to embed: the user's points, a sign-in form for a guest, a
 * registration form for a guest, and a close button. Signing in, registering and closing
 * are reported to the callback.
 */
public class TopMenu extends LinearLayout {
	private final TextView points;
	private final LoginForm loginForm;
	private final RegisterForm registerForm;
	private final TextView closeButton;

	public TopMenu(Context context) {
		this(context, null);
	}

	public TopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, IntentResolver.getResourceId(context, "layout", "top_menu"), this);
		// Each view is found by id name, so the top_menu layout must contain a LoginForm and a
		// RegisterForm under these ids for the casts to hold.
		points = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewPoints"));
		loginForm = (LoginForm) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewLogin"));
		registerForm = (RegisterForm) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewRegistration"));
		closeButton = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewClose"));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewSignIn")).setOnClickListener(new TopMenuPointsToggleListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewRegister")).setOnClickListener(new TopMenuToggleListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewLeaderboard")).setOnClickListener(new LeaderboardClickListener());
		// Installs the wrappers with a null callback, so the forms and the close button have
		// listeners before the app sets its own.
		setCallback(null);
	}

	/**
	 * Each call replaces all three wrappers; the wrappers take the menu and the callback, and that
	 * callback may be null.
	 */
	public void setCallback(ResultCallback callback) {
		loginForm.setCallback(new TopMenuBoolCallback(this, callback));
		registerForm.setCallback(new TopMenuViewPairCallback(this, callback));
		closeButton.setOnClickListener(new TopMenuCloseListener(callback));
	}

	/** A signed-in user's points are asked of the server each time the menu is shown. */
	@Override
	protected void onAttachedToWindow() {
		// A guest gets no fetch, so the points text keeps what it last had.
		super.onAttachedToWindow();
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().fetchProfile(new TopMenuPointsCallback(this));
		}
	}

	public static LoginForm getLoginForm(TopMenu menu) {
		return menu.loginForm;
	}

	public static RegisterForm getRegisterForm(TopMenu menu) {
		return menu.registerForm;
	}

	/**
	 * Takes a number and shows it in decimal; for example, 1500 shows "1500".
	 */
	public void setPoints(int value) {
		points.setText(String.valueOf(value));
	}

	public void showLoginForm() {
		loginForm.setVisibility(VISIBLE);
	}

	public void hideLoginForm() {
		loginForm.setVisibility(GONE);
	}

	/**
	 * show and hide act only on the registration form; the login form has its own pair of methods.
	 */
	public void show() {
		registerForm.setVisibility(VISIBLE);
	}

	public void hide() {
		registerForm.setVisibility(GONE);
	}
}
