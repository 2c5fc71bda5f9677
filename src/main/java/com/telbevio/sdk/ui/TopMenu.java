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
 * The top menu as a view to embed: the user's points, a points panel where a guest signs in, a
 * menu panel where a guest registers, and a close button. Signing in, registering and closing
 * are reported to the callback.
 */
public class TopMenu extends LinearLayout {
	private final TextView points;
	private final LoginForm pointsView;
	private final RegisterForm menuView;
	private final TextView closeButton;

	public TopMenu(Context context) {
		this(context, null);
	}

	public TopMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, IntentResolver.getResourceId(context, "layout", "top_menu"), this);
		points = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewPoints"));
		pointsView = (LoginForm) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewLogin"));
		menuView = (RegisterForm) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewRegistration"));
		closeButton = (TextView) findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewClose"));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewSignIn")).setOnClickListener(new TopMenuPointsToggleListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewRegister")).setOnClickListener(new TopMenuToggleListener(this));
		findViewById(IntentResolver.getResourceId(context, "id", "topMenuViewLeaderboard")).setOnClickListener(new LeaderboardClickListener());
		setCallback(null);
	}

	public void setCallback(ResultCallback callback) {
		pointsView.setCallback(new TopMenuBoolCallback(this, callback));
		menuView.setCallback(new TopMenuViewPairCallback(this, callback));
		closeButton.setOnClickListener(new TopMenuCloseListener(callback));
	}

	/** A signed-in user's points are asked of the server each time the menu is shown. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().fetchProfile(new TopMenuPointsCallback(this));
		}
	}

	public static LoginForm getPointsView(TopMenu menu) {
		return menu.pointsView;
	}

	public static RegisterForm getMenuView(TopMenu menu) {
		return menu.menuView;
	}

	public void setPoints(int value) {
		points.setText(String.valueOf(value));
	}

	public void showPoints() {
		pointsView.setVisibility(VISIBLE);
	}

	public void hidePoints() {
		pointsView.setVisibility(GONE);
	}

	public void show() {
		menuView.setVisibility(VISIBLE);
	}

	public void hide() {
		menuView.setVisibility(GONE);
	}
}
