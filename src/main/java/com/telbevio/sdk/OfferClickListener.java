package com.telbevio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * Нажатие на оффер.
 */
final class OfferClickListener implements View.OnClickListener {

    /**
     * Оффер, на который нажали.
     */
    private final ConfigRecord offer;

    /**
     * Создаёт новый коллбэк для оффера.
     *
     * @param offer Оффер, на который нажали.
     */
    OfferClickListener(final ConfigRecord offer) {
        this.offer = offer;
    }

    /**
     * The offer's i field goes under "OFFER_ID", the same key FeaturedItemClickListener uses.
     */
    @Override
    public void onClick(final View anchor) {
        Context context = anchor.getContext();
        Intent intent = new Intent(context, SingleOfferActivity.class);
        intent.putExtra("OFFER_ID", this.offer.itemId);
        context.startActivity(intent);
    }
}
