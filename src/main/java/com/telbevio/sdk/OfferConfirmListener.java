/*
 * Answers the purchase confirmation on an offer screen. True starts the purchase, and false clears
 * the activity's in-progress flag. The result must be a non-null Boolean, because unboxing null
 * throws.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleOfferActivity;

public final class OfferConfirmListener implements ResultCallback {

    private SingleOfferActivity activity;

    public OfferConfirmListener(SingleOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        if ((Boolean) result)
            SingleOfferActivity.startPurchase(activity);
        else
            SingleOfferActivity.setInProgress(activity, false);
    }
}
