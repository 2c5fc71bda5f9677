/*
 * Dialog button handler that cancels the dialog, then reports Boolean.FALSE to the optional
 * callback; a null callback just skips the report.
 */
package com.telbevio.sdk;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	private final ResultCallback callback;

	public CancelClickListener(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (callback != null) {
			callback.onResult(Boolean.FALSE);
		}
	}

}
