package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.LeaderboardActivity;
import com.telbevio.sdk.fragment.TopMenuFragment;

public final class LeaderboardOpenListener implements View.OnClickListener {

	public LeaderboardOpenListener(TopMenuFragment fragment) {
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), LeaderboardActivity.class);
		view.getContext()
			.startActivity(intent);
	}
}
