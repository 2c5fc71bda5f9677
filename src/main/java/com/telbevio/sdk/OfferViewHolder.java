/*
 * Holds the views of one offer row, each looked up once by resource name, applies custom fonts,
 * and optionally wires a basket button that opens the offer for purchase.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.IntentUtils.IntentResolver;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telbevio.sdk.ui.PendingImageView;

public final class OfferViewHolder {
	private PendingImageView image = null;
	public TextView title = null;
	public TextView cost = null;
	public TextView currency = null;
	/**
	 * Set by the caller; the basket button reads it at click time.
	 */
	public int offerId;

	private ImageButton basketButton;

	private boolean showBasket;

	public OfferViewHolder(View convertView, boolean showBasket) {
		this.showBasket = showBasket;
		Context context = convertView.getContext();
		image = (PendingImageView) convertView
				.findViewById(IntentResolver.getResourceId(context, "id",
						"offerImage"));
		title = (TextView) convertView.findViewById(IntentResolver
				.getResourceId(context, "id", "offer_title"));
		cost = (TextView) convertView.findViewById(IntentResolver
				.getResourceId(context, "id", "offer_cost"));
		currency = (TextView) convertView.findViewById(IntentResolver
				.getResourceId(context, "id", "offer_currency"));
		basketButton = (ImageButton) convertView.findViewById(IntentResolver
				.getResourceId(context, "id", "offerBasket"));
		// The button keeps its layout state unless showBasket is true and the layout contains one.
		if (this.showBasket && basketButton != null) {
			basketButton.setVisibility(View.VISIBLE);
			basketButton.setOnClickListener(new OfferBasketClickListener(this));
		}

		// Each font is loaded separately, so a missing or unreadable font file, or a missing text
		// view, only leaves that view on the default typeface.
		try {
			Typeface tf = Typeface.createFromFile(IntentResolver.getFontPath(
					context, "plumbc__"));
			title.setTypeface(tf);
		} catch (Exception e) {
			// use default font
		}

		try {
			Typeface tf = Typeface.createFromFile(IntentResolver.getFontPath(
					context, "plumbc_b"));
			cost.setTypeface(tf);
		} catch (Exception e) {
			// use default font
		}
	}

	public final void setImageUrl(String img_url) {
		image.setImgUrl(img_url);
	}

}
