/*
 * Shows the ranking in a list. The adapter is attached empty, a progress dialog goes up and one
 * RankingRequest is sent with a LeaderboardListener. That listener can reach the adapter and the
 * dialog through the static getters.
 */
package com.telbevio.sdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.LeaderboardAdapter;
import com.telbevio.sdk.LeaderboardListener;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RankingRequest;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * The users with the most points, each with avatar, name and points; loaded once on opening.
 */
public class LeaderboardActivity extends LocalizedActivity {

	private LeaderboardAdapter adapter;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IntentResolver.getResourceId(this, "layout", "leaderboard"));

		adapter = new LeaderboardAdapter(this);
		((ListView) findViewById(IntentResolver.getResourceId(this, "id", "leaderboardList"))).setAdapter(adapter);

		// Shown before the request is sent, so it is already up when the answer arrives; it stays
		// until something dismisses it.
		dialog = TransparentProgressDialog.createAndShow(this);
		RankingRequest request = new RankingRequest();
		request.setCallback(new LeaderboardListener(this));
		RequestDispatcher.getInstance().send(request);
	}

	public static LeaderboardAdapter getAdapter(LeaderboardActivity activity) {
		return activity.adapter;
	}

	public static Dialog getDialog(LeaderboardActivity activity) {
		return activity.dialog;
	}
}
