package com.telbevio.sdk;

import android.content.DialogInterface;

/**
 * List dialog handler that reports the picked index as an Integer, then cancels the dialog; the
 * callback must not be null.
 */
public final class ItemPickListener implements DialogInterface.OnClickListener {
	private final ResultCallback callback;

	public ItemPickListener(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onResult(which);
		dialog.cancel();
	}

}
