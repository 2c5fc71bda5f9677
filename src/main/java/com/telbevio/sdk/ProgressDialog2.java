package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.app.Dialog;
import android.content.Context;

public final class ProgressDialog2 extends Dialog {

	/**
	 * Private, so every instance gets its theme and layout from create.
	 */
	private ProgressDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog2 create(Context context) {
		ProgressDialog2 result = new ProgressDialog2(context, IntentResolver
				.getResourceId(context, "style", "TransparentDialogTheme"));
		result.setContentView(IntentResolver.getResourceId(context, "layout",
				"progress"));

		return result;
	}

	public static ProgressDialog2 createAndShow(Context context) {
		ProgressDialog2 res = create(context);
		// The dialog is shown at once, and the caller must dismiss it.
		res.show();

		return res;
	}

}
