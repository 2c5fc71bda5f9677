/*
 * Fills a featured-rewards fragment with one inflated row per offer when an offer-list request
 * succeeds. On failure it hides the progress view and shows the error. The fragment's progress
 * view and offers container are reached through static accessors on FeaturedRewardsFragment. Each
 * row is bound through an OfferViewHolder, and all rows share a single OfferListener.
 */
package com.telbevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.telbevio.sdk.fragment.FeaturedRewardsFragment;

import java.util.ArrayList;

public final class FeaturedOffersCallback implements RequestCallback {

	private FeaturedRewardsFragment fragment;
	private final Context context;

	public FeaturedOffersCallback(FeaturedRewardsFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		Log.d("ZRMainActivity", "featured offers загружены успешно");

		// Hide progress
		FeaturedRewardsFragment.getProgressView(fragment).setVisibility(View.INVISIBLE);

		// Clean up previous view
		FeaturedRewardsFragment.getOffersContainer(fragment).removeAllViews();

		// The cast assumes the request owning this callback answers with an ItemListResponse; any
		// other response type throws ClassCastException.
		ItemListResponse impl = (ItemListResponse) response;
		ArrayList<ConfigRecord> offers = impl.getItems();
		// The layout is looked up by name once and reused for every row.
		int offerLayoutRes = IntentUtils.IntentResolver.getResourceId(context, "layout", "offer");
		FeaturedRewardsFragment.OfferListener listener = new FeaturedRewardsFragment.OfferListener();

		for (ConfigRecord offer : offers) {
			// The activity is checked on each pass because the fragment can be detached mid-loop;
			// once getActivity returns null, the remaining offers are skipped and the rows already
			// added stay.
			Activity activity = fragment.getActivity();
			if (activity == null) {
				break;
			}
			LinearLayout offerView = (LinearLayout) activity.getLayoutInflater().inflate(offerLayoutRes, null);

			// Each row's view id is the item id, so the shared listener gets a distinct id for
			// each offer.
			offerView.setId(offer.itemId);
			offerView.setOnClickListener(listener);

			OfferViewHolder viewHolder = new OfferViewHolder(offerView, TelbeVio.isAuthorized());
			int titleColor = FeaturedRewardsFragment.getTextColor(fragment);
			viewHolder.title.setText(offer.title);
			viewHolder.title.setTextColor(titleColor);
			int costColor = FeaturedRewardsFragment.getTextColor(fragment);
			viewHolder.cost.setText(String.valueOf(offer.couponPoints));
			viewHolder.cost.setTextColor(costColor);
			viewHolder.currency.setTextColor(costColor);
			viewHolder.setImageUrl(offer.titleImage);
			viewHolder.offerId = offer.itemId;

			FeaturedRewardsFragment.getOffersContainer(fragment).addView(offerView);
		}
	}

	@Override
	public void onFailure(BaseResponse response) {
		FeaturedRewardsFragment.getProgressView(fragment).setVisibility(View.INVISIBLE);
		ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), context);
	}

}
