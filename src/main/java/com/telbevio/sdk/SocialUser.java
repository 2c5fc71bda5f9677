package com.telbevio.sdk;

/**
 * What the social sign-ins (Facebook, Google) say of a user.
 */
public final class SocialUser {

	/**
	 * Spelt as the providers send it, so that valueOf reads their "gender" as is.
	 */
	public enum Gender {
		male, female
	}

	private SocialUser() {
	}
}
