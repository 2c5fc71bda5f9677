/*
 * Receives a single result of type T once it is available.
 */
package com.telbevio.sdk;

public interface ResultCallback<T> {
	void onResult(T result);
}
