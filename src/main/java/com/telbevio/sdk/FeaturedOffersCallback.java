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

		ItemListResponse impl = (ItemListResponse) response;
		ArrayList<ConfigRecord> offers = impl.getItems();
		int offerLayoutRes = IntentUtils.IntentResolver.getResourceId(context, "layout", "offer");
		FeaturedRewardsFragment.OfferListener listener = new FeaturedRewardsFragment.OfferListener();

		for (ConfigRecord offer : offers) {
			Activity activity = fragment.getActivity();
			if (activity == null) {
				break;
			}
			LinearLayout offerView = (LinearLayout) activity.getLayoutInflater().inflate(offerLayoutRes, null);

			offerView.setId(offer.i);
			offerView.setOnClickListener(listener);

			OfferViewHolder viewHolder = new OfferViewHolder(offerView, TelbeVio.isAuthorized());
			int titleColor = FeaturedRewardsFragment.getTextColor(fragment);
			viewHolder.titleView.setText(offer.t);
			viewHolder.titleView.setTextColor(titleColor);
			int costColor = FeaturedRewardsFragment.getTextColor(fragment);
			viewHolder.costView.setText(String.valueOf(offer.cp));
			viewHolder.costView.setTextColor(costColor);
			viewHolder.costLabelView.setTextColor(costColor);
			viewHolder.setImageUrl(offer.ti);
			viewHolder.offerId = offer.i;

			FeaturedRewardsFragment.getOffersContainer(fragment).addView(offerView);
		}
	}

	@Override
	public void onFailure(BaseResponse response) {
		FeaturedRewardsFragment.getProgressView(fragment).setVisibility(View.INVISIBLE);
		ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), context);
	}

}
