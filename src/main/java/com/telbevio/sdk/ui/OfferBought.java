package com.telbevio.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telbevio.sdk.OfferBoughtClickListener;
import com.telbevio.sdk.activity.RewardsActivity;

/**
 * The link to the offers the user has bought: a click opens their rewards.
 */
public class OfferBought extends TextView {

	public OfferBought(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OfferBoughtClickListener(this));
	}

	public static void handleClick(OfferBought view) {
		view.getContext().startActivity(new Intent(view.getContext(), RewardsActivity.class));
	}
}
