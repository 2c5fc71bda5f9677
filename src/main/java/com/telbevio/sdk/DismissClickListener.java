package com.telbevio.sdk;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog and reports nothing.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
