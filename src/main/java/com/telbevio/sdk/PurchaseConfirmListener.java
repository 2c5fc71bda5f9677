/*
 * Starts the purchase on the owner's activity when the confirm dialog answers true. False leaves
 * everything unchanged.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class PurchaseConfirmListener implements ResultCallback {

    private OfferBuyClickListener owner;

    PurchaseConfirmListener(OfferBuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        if ((Boolean) result)
            SingleOfferActivity.startPurchase(owner.activity);
    }
}
