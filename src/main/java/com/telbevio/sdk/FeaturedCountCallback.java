package com.telbevio.sdk;

import com.telbevio.sdk.activity.FeaturedOffersActivity;

/**
 * Passes a received offer count to the featured offers activity.
 */
public final class FeaturedCountCallback implements ResultCallback {
    private FeaturedOffersActivity activity;

    public FeaturedCountCallback(final FeaturedOffersActivity act) {
        this.activity = act;
    }

    /**
     * The data must be an Integer, handed to loadPage for the owning activity.
     */
    @Override
    public void onResult(final Object data) {
        Integer count = (Integer) data;
        FeaturedOffersActivity.loadPage(activity, count);
    }
}
