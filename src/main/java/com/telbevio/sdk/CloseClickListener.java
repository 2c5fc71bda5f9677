/*
 * Click listener that finishes the held ActivityHost whenever any view it is attached to is
 * clicked.
 */
package com.telbevio.sdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private ActivityHost activity;

    CloseClickListener(ActivityHost activityHost) {
        activity = activityHost;
    }

    @Override
	public final void onClick(View v) {
        activity.finish();
    }

}
