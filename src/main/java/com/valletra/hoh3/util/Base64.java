package com.valletra.hoh3.util;

/**
 * Base64 for strings that go to native code: the platform's android.util.Base64, on one line.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * @throws IllegalArgumentException if the string is not Base64
	 */
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
