/*
 * Passes the filter index picked in a choice dialog straight to RewardsActivity.selectFilter,
 * which applies it to the activity.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.RewardsActivity;

public final class RewardsFilterListener implements ResultCallback {

    private RewardsActivity activity;

    public RewardsFilterListener(RewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        Integer integer = (Integer) result;
        RewardsActivity.selectFilter(activity, integer);
    }
}
