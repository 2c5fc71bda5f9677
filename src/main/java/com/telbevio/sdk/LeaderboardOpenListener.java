/*
 * Click listener that opens LeaderboardActivity, starting it from the clicked view's own context.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.LeaderboardActivity;

public final class LeaderboardOpenListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), LeaderboardActivity.class);
		view.getContext()
			.startActivity(intent);
	}
}
