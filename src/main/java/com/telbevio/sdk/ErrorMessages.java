/*
 * Turns error codes into user-facing text, looked up from string resources by name, and shows it
 * as a short toast unless the code is one that gets no toast.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

public final class ErrorMessages {

	private static final SparseArray<String> errorCodes = new SparseArray<String>();
	static {
		errorCodes.append(-256, "zee_http_invalid_response");
		errorCodes.append(-257, "zee_malformed_url");
		errorCodes.append(-258, "zee_io_error");
		errorCodes.append(-259, "zee_json_error");
		errorCodes.append(-260, "zee_connection_problem");
		errorCodes.append(-261, "zee_wrong_password");
		errorCodes.append(-262, "zee_wrong_auth");
		errorCodes.append(-268435477, "zee_wrong_email");
		errorCodes.append(-268435479, "zee_wrong_game");
	}

	public static String getErrorMessage(int code, String message, Context context) {
		String result = message;
		// A given message wins; only when it is null is the code mapped to a resource name, e.g.
		// -258 gives zee_io_error and an unlisted code gives zee_code_unknown.
		if (result == null) {
			String resource = errorCodes.get(code);
			resource = resource == null ? "zee_code_unknown" : resource;
			result = context.getString(IntentResolver.getResourceId(context, "string", resource));
		}

		return result;
	}
	
	
	public static void showError(int code, String message, Context context) {
		// no toast for these codes
		boolean noToast = false;
		noToast = noToast || code == 4097;
		noToast = noToast || code == 4098;
		noToast = noToast || code == -256;

		// Those three codes display nothing at all, even when a message is given.
		if (!noToast) {
			Toast.makeText(context, getErrorMessage(code, message, context), Toast.LENGTH_SHORT).show();
		}
	}
}
