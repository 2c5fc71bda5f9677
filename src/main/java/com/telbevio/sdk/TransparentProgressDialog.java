/*
 * Progress overlay dialog built from a theme and a layout found by name; the login callbacks
 * dismiss it when their request ends.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.app.Dialog;
import android.content.Context;

public final class TransparentProgressDialog extends Dialog {

	private TransparentProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static TransparentProgressDialog create(Context context) {
		TransparentProgressDialog result = new TransparentProgressDialog(context, IntentResolver
				.getResourceId(context, "style", "TransparentDialogTheme"));
		result.setContentView(IntentResolver.getResourceId(context, "layout",
				"progress"));

		return result;
	}

	/**
	 * Shows the dialog before returning it, so the caller keeps it only to dismiss it later.
	 */
	public static TransparentProgressDialog createAndShow(Context context) {
		TransparentProgressDialog res = create(context);
		res.show();

		return res;
	}

}
