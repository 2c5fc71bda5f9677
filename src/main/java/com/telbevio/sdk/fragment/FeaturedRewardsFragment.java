/*
 * Asks for the featured offers when its view is created, and FeaturedOffersCallback fills the
 * offer container. The progress view, the container and the text color are kept for that callback
 * through the static getters. OfferListener opens an offer when one of the views it is set on is
 * tapped.
 */
package com.telbevio.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telbevio.sdk.FeaturedOffersCallback;
import com.telbevio.sdk.FeaturedOffersRequest;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.activity.SingleOfferActivity;

/**
 * A strip of the first featured offers, the rewards a user can get next; a tap opens the offer.
 */
public class FeaturedRewardsFragment extends Fragment {

	private View progressView;
	private LinearLayout offersContainer;
	private int textColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		// Inflated without attaching; the fragment manager adds the view to the container.
		View view = inflater.inflate(IntentResolver.getResourceId(context, "layout", "featured_rewards"), container, false);
		progressView = view.findViewById(IntentResolver.getResourceId(context, "id", "featuredRewardsProgress"));
		offersContainer = (LinearLayout) view.findViewById(IntentResolver.getResourceId(context, "id", "featuredRewardsOffers"));
		// Read once for each new view, for the callback to style the offers it adds.
		textColor = context.getResources().getColor(IntentResolver.getResourceId(context, "color", "featured_rewards_text"));

		// Sent on every view creation, so a recreated view loads the offers again.
		FeaturedOffersRequest request = new FeaturedOffersRequest(0, null);
		request.setCallback(new FeaturedOffersCallback(this, context));
		RequestDispatcher.getInstance().send(request);
		return view;
	}

	public static View getProgressView(FeaturedRewardsFragment fragment) {
		return fragment.progressView;
	}

	public static LinearLayout getOffersContainer(FeaturedRewardsFragment fragment) {
		return fragment.offersContainer;
	}

	public static int getTextColor(FeaturedRewardsFragment fragment) {
		return fragment.textColor;
	}

	/** Opens the offer whose id the tapped view carries. */
	public static class OfferListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(view.getContext(), SingleOfferActivity.class);
			// The view's own id is used as the offer id, so any view given this listener must
			// carry its offer's id as its view id.
			intent.putExtra("OFFER_ID", view.getId());
			view.getContext().startActivity(intent);
		}
	}
}
