/*
 * Click handler that only reports null to its callback, and does nothing when no callback was
 * given.
 */
package com.telbevio.sdk;

import android.view.View;

public final class TopMenuCloseListener implements View.OnClickListener {
	private final ResultCallback callback;

	public TopMenuCloseListener(ResultCallback resultCallback) {
		this.callback = resultCallback;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onResult(null);
		}
	}
}
