/*
 * Opens the single-reward screen for the tapped row. The Offer at that adapter position supplies
 * its id, which is sent as the "cupon_id" extra. The activity, not the clicked view, starts the
 * new screen.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telbevio.sdk.activity.RewardsActivity;
import com.telbevio.sdk.activity.SingleRewardActivity;

public final class RewardsItemClickListener implements AdapterView.OnItemClickListener {

    private RewardsActivity activity;

    public RewardsItemClickListener(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Offer offer = RewardsActivity.getAdapter(activity).getItem(index);
        Intent intent = new Intent(view.getContext(), SingleRewardActivity.class);
        intent.putExtra("cupon_id", offer.getId());
        activity.startActivity(intent);
    }
}
