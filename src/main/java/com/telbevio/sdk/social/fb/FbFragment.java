/*
 * Opens a Facebook session when the sign-in button is tapped. Once the session reports itself
 * open, it asks for the signed-in user's own profile. The FbUserCallback gets this fragment, and
 * through getUserInfoCallback it reaches the callback set beforehand.
 */
package com.telbevio.sdk.social.fb;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.telbevio.sdk.FbUserCallback;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.UserInfoCallback;

/**
 * Facebook sign-in: its button opens the Facebook session, and the signed-in user's profile then
 * goes to the UserInfoCallback.
 */
public class FbFragment extends Fragment implements View.OnClickListener, Session.StatusCallback {
	private UserInfoCallback userInfoCallback;

	public static UserInfoCallback getUserInfoCallback(FbFragment fragment) {
		return fragment.userInfoCallback;
	}

	public void setUserInfoCallback(UserInfoCallback callback) {
		userInfoCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View button = inflater.inflate(IntentResolver.getResourceId(getActivity(), "layout", "fb_sign_in"), container, false);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View view) {
		// The true flag lets the session show its login screen. This fragment is the status
		// callback, so state changes come back to call.
		Session.openActiveSession(getActivity(), true, this);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Any session that is not opened is ignored, and the exception is never looked at.
		if (session.isOpened()) {
			Request.newMeRequest(session, new FbUserCallback(this)).executeAsync();
		}
	}
}
