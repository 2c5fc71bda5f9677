package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.LeaderboardActivity;

/**
 * Click handler that opens the leaderboard screen, starting it from the clicked view's own
 * context.
 */
public final class LeaderboardClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), LeaderboardActivity.class);
		view.getContext().startActivity(intent);
	}

}
