/*
 * Handles the buy button on an offer screen. An authorized user gets a confirm dialog, and a
 * positive answer starts the purchase through PurchaseConfirmListener. Otherwise the activity's
 * auth manager is asked to authorize, and no dialog appears.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

public final class OfferBuyClickListener implements View.OnClickListener {

    /**
     * Package-visible so PurchaseConfirmListener can reach the activity.
     */
    SingleOfferActivity activity;

    public OfferBuyClickListener(SingleOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (TelbeVio.isAuthorized()) {
            Context context = view.getContext();
            IntentUtils.IntentResolver.showConfirmDialog(context, IntentUtils.IntentResolver.getString(context, "confirmation_title"),
                    IntentUtils.IntentResolver.getString(context, "confirmation_buy_offer"),
                    new PurchaseConfirmListener(this));
        } else {
            activity.authManager.authorize();
        }
    }
}
