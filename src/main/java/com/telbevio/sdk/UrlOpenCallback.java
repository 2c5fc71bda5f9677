package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens its URL in a viewer app when the result is Boolean true; false does nothing.
 */
public final class UrlOpenCallback implements ResultCallback {
	private final String url;
	private final Context context;

	public UrlOpenCallback(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onResult(Object result) {
		if ((Boolean) result) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			// A failing parse or launch, such as having no app to handle the link, is only logged.
			try {
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				Log.d("DialogUtils", "Wrong intent:"
						+ intent.getDataString());
			}
		}
	}

}
