/*
 * Basket button handler that opens the single-offer screen with BUY set, reading the holder's
 * offer id at click time so a reused holder sends its current offer.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.SingleOfferActivity;

final class OfferBasketClickListener implements View.OnClickListener {
	private OfferViewHolder holder;

	OfferBasketClickListener(OfferViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), SingleOfferActivity.class);
		intent.putExtra("OFFER_ID", holder.offerId);
		intent.putExtra("BUY", true);

		view.getContext().startActivity(intent);
	}
}
