/*
 * Click handler that passes the bought-offer view it was built with to that view's static click
 * handler.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.OfferBought;

public final class OfferBoughtClickListener implements View.OnClickListener {
	private OfferBought bought;

	public OfferBoughtClickListener(OfferBought offerBought) {
		this.bought = offerBought;
	}

	@Override
	public void onClick(View v) {
		OfferBought.handleClick(bought);
	}

}
