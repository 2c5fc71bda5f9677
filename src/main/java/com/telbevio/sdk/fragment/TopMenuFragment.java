/*
 * Shows either user controls or guest controls depending on UserManager's sign-in state, and
 * updateVisibility switches between them. For a user it sends one batch of profile and info
 * requests, and TopMenuLoginCallback fills the name and points fields through the setters. The
 * guest's login and registration forms are shown and hidden through expand, collapse, show and
 * hide. The Facebook fragment is placed in the registration form and reports user info to it.
 */
package com.telbevio.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbevio.sdk.BatchRequest;
import com.telbevio.sdk.InfoRequest;
import com.telbevio.sdk.LeaderboardOpenListener;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.ProfileRequest;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.ResultCallback;
import com.telbevio.sdk.TopMenuActionClickListener;
import com.telbevio.sdk.TopMenuExpandClickListener;
import com.telbevio.sdk.TopMenuLoginCallback;
import com.telbevio.sdk.TopMenuNullableClickListener;
import com.telbevio.sdk.TopMenuPairCallback;
import com.telbevio.sdk.TopMenuToggleClickListener;
import com.telbevio.sdk.TopMenuVisibilityCallback;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.social.fb.FbFragment;
import com.telbevio.sdk.ui.LoginForm;
import com.telbevio.sdk.ui.RegisterForm;

/**
 * The header of the SDK's screens. A signed-in user sees the user name, display name and points
 * the server gives and can sign out; a guest can expand the sign-in form and show the
 * registration form (with Facebook sign-in). The action button reports to the host's listener.
 */
public class TopMenuFragment extends Fragment {
	private View userView;
	private TextView usernameView;
	private TextView displayNameView;
	private TextView pointsView;
	private View signInButton;
	private View registerButton;
	private View signOutButton;
	private View actionButton;
	private LoginForm loginForm;
	private RegisterForm registerForm;
	/**
	 * Null unless it is set elsewhere, and while it is null updateVisibility hides the action
	 * button.
	 */
	private ResultCallback actionListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		View view = inflater.inflate(IntentResolver.getResourceId(context, "layout", "top_menu_fragment"), container, false);
		userView = find(view, "topMenuUser");
		usernameView = (TextView) find(view, "topMenuUsername");
		displayNameView = (TextView) find(view, "topMenuDisplayName");
		pointsView = (TextView) find(view, "topMenuPoints");
		signInButton = find(view, "topMenuSignIn");
		registerButton = find(view, "topMenuRegister");
		signOutButton = find(view, "topMenuSignOut");
		actionButton = find(view, "topMenuAction");
		loginForm = (LoginForm) find(view, "topMenuLogin");
		registerForm = (RegisterForm) find(view, "topMenuRegistration");

		loginForm.setCallback(new TopMenuVisibilityCallback(this));
		registerForm.setCallback(new TopMenuPairCallback(this));
		signInButton.setOnClickListener(new TopMenuExpandClickListener(this));
		registerButton.setOnClickListener(new TopMenuToggleClickListener(this));
		actionButton.setOnClickListener(new TopMenuActionClickListener(this));
		userView.setOnClickListener(new TopMenuNullableClickListener(this));
		find(view, "topMenuLeaderboard").setOnClickListener(new LeaderboardOpenListener());
		// Signs out first so that updateVisibility sees a guest and switches to the guest
		// controls.
		signOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserManager.getInstance().logout();
				updateVisibility(TopMenuFragment.this);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so registerForm already exists when it becomes the Facebook
		// fragment's callback.
		super.onActivityCreated(savedInstanceState);
		// Added only on first creation; after recreation the restored Facebook fragment is kept.
		if (savedInstanceState == null) {
			FbFragment facebook = new FbFragment();
			facebook.setUserInfoCallback(registerForm);
			getFragmentManager().beginTransaction()
					.add(IntentResolver.getResourceId(getActivity(), "id", "registerSocial"), facebook).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the screen returns, so a sign-in or sign-out made elsewhere is shown, and
		// a user's data is requested again.
		updateVisibility(this);
	}

	private View find(View view, String id) {
		return view.findViewById(IntentResolver.getResourceId(getActivity(), "id", id));
	}

	public static ResultCallback getActionListener(TopMenuFragment fragment) {
		return fragment.actionListener;
	}

	public static LoginForm getLoginForm(TopMenuFragment fragment) {
		return fragment.loginForm;
	}

	public static RegisterForm getRegisterForm(TopMenuFragment fragment) {
		return fragment.registerForm;
	}

	public static View getDisplayNameView(TopMenuFragment fragment) {
		return fragment.displayNameView;
	}

	public static Context getContext(TopMenuFragment fragment) {
		return fragment.getActivity();
	}

	/**
	 * Shows what the signed-in user or the guest can do; for a user, the name, display name and
	 * points are asked of the server.
	 */
	public static void updateVisibility(TopMenuFragment fragment) {
		// The choice is made from UserManager's state when the method runs, not from whatever the
		// views show.
		boolean user = UserManager.getInstance().isLoggedIn();
		int userVisibility = user ? View.VISIBLE : View.GONE;
		int guestVisibility = user ? View.GONE : View.VISIBLE;
		fragment.userView.setVisibility(userVisibility);
		fragment.pointsView.setVisibility(userVisibility);
		fragment.signOutButton.setVisibility(userVisibility);
		fragment.signInButton.setVisibility(guestVisibility);
		fragment.registerButton.setVisibility(guestVisibility);
		// Depends only on whether a listener is set, not on the sign-in state.
		fragment.actionButton.setVisibility(fragment.actionListener == null ? View.GONE : View.VISIBLE);
		if (user) {
			ProfileRequest profile = new ProfileRequest();
			InfoRequest info = new InfoRequest();
			// Both requests go in one batch, and the callback holds both so it can read each
			// result.
			BatchRequest batch = new BatchRequest(profile, info);
			batch.addCallback(new TopMenuLoginCallback(fragment, profile, info));
			RequestDispatcher.getInstance().send(batch);
		} else {
			// A guest starts with both forms hidden until the sign-in or register button opens
			// them.
			fragment.collapse();
			fragment.hide();
		}
	}

	public void expand() {
		loginForm.setVisibility(View.VISIBLE);
	}

	public void collapse() {
		loginForm.setVisibility(View.GONE);
	}

	public void show() {
		registerForm.setVisibility(View.VISIBLE);
	}

	public void hide() {
		registerForm.setVisibility(View.GONE);
	}

	public void setUsername(String username) {
		usernameView.setText(username);
	}

	public void setDisplayName(String displayName) {
		displayNameView.setText(displayName);
	}

	/**
	 * Points are shown as their decimal string.
	 */
	public void setPoints(Integer points) {
		pointsView.setText(String.valueOf(points));
	}
}
