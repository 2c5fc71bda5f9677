/*
 * Single-method listener that receives a UserInfo. FbUserCallback calls it after a Graph user
 * request returns a user.
 */
package com.telbevio.sdk;

public interface UserInfoCallback {
	void onUserInfo(UserInfo userInfo);
}
