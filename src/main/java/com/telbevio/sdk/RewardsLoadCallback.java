/*
 * Handles one loaded page of rewards. The offers are appended to the activity's adapter, and the
 * progress dialog closes. Failure only logs and closes the dialog, leaving the adapter unchanged.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.activity.RewardsActivity;

import java.util.ArrayList;

public final class RewardsLoadCallback implements RequestCallback {

    private RewardsActivity activity;

    public RewardsLoadCallback(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        Log.d("ZRMainActivity", "Rewards загружены успешно");
        RewardsResponse rewardsResponse = (RewardsResponse) response;
        ArrayList<Offer> offers = rewardsResponse.getOffers();
        // Example: if PAGE_SIZE were 20, a page of 7 offers marks the end, while exactly 20 does
        // not. A last page holding exactly PAGE_SIZE offers is only seen as the end when a later,
        // shorter or empty page arrives.
        if (offers.size() != RewardsActivity.PAGE_SIZE) {
            RewardsActivity.getAdapter(activity).markEndReached(true);
        }
        RewardsActivity.getAdapter(activity).addRewards(offers);
        RewardsActivity.getProgressDialog(activity).dismiss();
    }

    @Override
    public final void onFailure(BaseResponse response) {
        Log.e("ZRMainActivity", "Ошибка загрузки rewards");
        RewardsActivity.getProgressDialog(activity).dismiss();
    }
}
