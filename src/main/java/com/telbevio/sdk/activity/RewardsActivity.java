package com.telbevio.sdk.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.ResultCallback;
import com.telbevio.sdk.RewardsAdapter;
import com.telbevio.sdk.RewardsFilterListener;
import com.telbevio.sdk.RewardsItemClickListener;
import com.telbevio.sdk.RewardsLoadCallback;
import com.telbevio.sdk.RewardsRequest;
import com.telbevio.sdk.fragment.FeaturedRewardsFragment;
import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * The signed-in user's rewards, 7 at a time as the list is scrolled to its end, narrowed by the
 * filter picked in a choice dialog, under a strip of featured offers to get next. A reward opens
 * in SingleRewardActivity.
 */
public class RewardsActivity extends LocalizedActivity implements View.OnClickListener, ResultCallback<Integer> {

	public static final int PAGE_SIZE = 7;

	private RewardsAdapter adapter;
	private Dialog progressDialog;
	private ListView listView;
	/** The picked filter's index, null for none. */
	private Integer filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IntentResolver.getResourceId(this, "layout", "rewards"));

		listView = (ListView) findViewById(IntentResolver.getResourceId(this, "id", "rewardsList"));
		listView.setOnItemClickListener(new RewardsItemClickListener(this));
		findViewById(IntentResolver.getResourceId(this, "id", "rewardsFilter")).setOnClickListener(this);
		progressDialog = TransparentProgressDialog.create(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(IntentResolver.getResourceId(this, "id", "rewardsFeatured"), new FeaturedRewardsFragment()).commit();
		}

		selectFilter(this, null);
	}

	/** The filter button: the filters in a choice dialog. */
	@Override
	public void onClick(View view) {
		IntentResolver.showChoiceDialog(this, IntentResolver.getResourceId(this, "string", "rewards_filter"),
				getResources().getStringArray(IntentResolver.getResourceId(this, "array", "rewards_filters")),
				filter == null ? -1 : filter, new RewardsFilterListener(this));
	}

	/** Loads the page that starts at offset, unless a page is loading. */
	@Override
	public void onResult(Integer offset) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			RewardsRequest request = new RewardsRequest(offset, PAGE_SIZE, filter);
			request.setCallback(new RewardsLoadCallback(this));
			RequestDispatcher.getInstance().send(request);
		}
	}

	/** Starts the list anew from its first page with that filter. */
	public static void selectFilter(RewardsActivity activity, Integer filter) {
		activity.filter = filter;
		activity.adapter = new RewardsAdapter(activity);
		activity.adapter.setLoadMoreListener(activity);
		activity.listView.setAdapter(activity.adapter);
		activity.onResult(0);
	}

	public static RewardsAdapter getAdapter(RewardsActivity activity) {
		return activity.adapter;
	}

	public static Dialog getProgressDialog(RewardsActivity activity) {
		return activity.progressDialog;
	}
}
