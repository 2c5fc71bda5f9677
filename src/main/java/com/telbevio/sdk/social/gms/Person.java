package com.telbevio.sdk.social.gms;

/**
 * A Google person profile, as Gson reads it into UserProfile.
 */
public final class Person {

	/**
	 * One of the person's e-mail addresses.
	 */
	public static final class Email {
		public String value;
	}

	private Person() {
	}
}
