/*
 * Turns a Facebook Graph user reply into an FbUserInfo and hands it to the callback exposed by the
 * owning FbFragment. Nothing is delivered when the reply carries no user or when no callback is
 * set.
 */
package com.telbevio.sdk;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.telbevio.sdk.social.fb.FbFragment;

public final class FbUserCallback implements Request.GraphUserCallback {
	private FbFragment fragment;

	public FbUserCallback(FbFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onCompleted(GraphUser user, Response response) {
		// A failed request gives no user, and then there is no info to pass on.
		if (user == null) {
			return;
		}
		FbUserInfo info = new FbUserInfo();
		// Email and gender are not typed GraphUser accessors, so they are read as raw properties
		// and cast to String.
		info.email = (String) user.getProperty("email");
		info.name = user.getName();
		info.firstName = user.getFirstName();
		info.lastName = user.getLastName();
		info.gender = (String) user.getProperty("gender");
		info.birthDate = user.getBirthday();
		if (FbFragment.getUserInfoCallback(fragment) != null) {
			FbFragment.getUserInfoCallback(fragment).onUserInfo(info);
		}
	}
}
