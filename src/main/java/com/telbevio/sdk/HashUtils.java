/*
 * SHA-1 hex hashing and a thread-safe id counter.
 */
package com.telbevio.sdk;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicLong;

public final class HashUtils {
	private static final AtomicLong counter = new AtomicLong(1);

	/**
	 * Hashes the UTF-8 bytes to 40 lowercase hex characters; any exception, a null input included,
	 * yields an empty string.
	 */
	public static String sha1Hex(String data) {
		StringBuilder sb = new StringBuilder();
		String result = "";

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] defaultBytes = data.getBytes("UTF-8");
			md.update(defaultBytes, 0, defaultBytes.length);
			byte[] sha1hash = md.digest();

			for (byte b : sha1hash) {
				sb.append(String.format("%02X", b));
			}
			result = sb.toString().toLowerCase();
		} catch (Exception e) {
			// do nothing
		}

		return result;
	}

	/**
	 * Returns 1, 2, and so on up to Long.MAX_VALUE - 1, then wraps to 1; the compare-and-set retry
	 * gives concurrent callers distinct values.
	 */
	public static long nextId() {
		for (;;) {
			long current = counter.get();
			long next = current + 1;
			if (next > (Long.MAX_VALUE - 1)) {
				next = 1;
			}
			if (counter.compareAndSet(current, next)) {
				return current;
			}
		}
	}
}
