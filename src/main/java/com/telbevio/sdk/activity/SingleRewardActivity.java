/*
 * Hosts SingleRewardFragment, adding it only on first creation so a recreated screen keeps the
 * restored fragment instead of stacking a second one.
 */
package com.telbevio.sdk.activity;

import android.os.Bundle;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.fragment.SingleRewardFragment;
import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * One reward of the user, the "cupon_id" extra, shown by its SingleRewardFragment.
 */
public class SingleRewardActivity extends LocalizedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(IntentResolver.getResourceId(this, "layout", "single_reward"));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(IntentResolver.getResourceId(this, "id", "singleRewardFragment"), new SingleRewardFragment()).commit();
		}
	}
}
