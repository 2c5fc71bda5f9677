/*
 * Array adapter for Offer items in a rewards list, showing image, title, brand name, coupon points
 * and expiry on each row. The inflater comes from InflaterFactory, and the layout and view ids are
 * found by name once in the constructor. Rows keep a RewardViewHolder as their tag, so recycled
 * rows skip the view lookups. When the last row is bound and markEndReached(true) has not been
 * called, the load-more listener gets the current count.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.sdk.locale.InflaterFactory;
import com.telbevio.sdk.ui.PendingImageView;

import java.util.List;

public final class RewardsAdapter extends ArrayAdapter<Offer> {

	private LayoutInflater inflater;
	private int layoutRes;
	private int imageId;
	private int nameId;
	private int brandId;
	private int pointsId;
	private int expirationId;

	/**
	 * This must be set before the last row is bound while endReached is false, because getView
	 * calls it with no null check.
	 */
	private ResultCallback<Integer> loadMoreListener;
	private boolean endReached;

	public RewardsAdapter(Context context) {
		super(context, 0);
		inflater = InflaterFactory.getInflater(context);
		layoutRes = IntentUtils.IntentResolver.getResourceId(context, "layout", "rewards_item");
		imageId = IntentUtils.IntentResolver.getResourceId(context, "id", "rewardsItemImage");
		nameId = IntentUtils.IntentResolver.getResourceId(context, "id", "rewardsItemName");
		brandId = IntentUtils.IntentResolver.getResourceId(context, "id", "rewardsItemBrand");
		pointsId = IntentUtils.IntentResolver.getResourceId(context, "id", "rewardsItemPoints");
		expirationId = IntentUtils.IntentResolver.getResourceId(context, "id", "rewardsItemExpiration");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder rewardViewHolder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout params declared on the root of
			// rewards_item, so the list applies its defaults.
			convertView = inflater.inflate(layoutRes, null);
			rewardViewHolder = new RewardViewHolder();
			convertView.setTag(rewardViewHolder);

			rewardViewHolder.imageView = (PendingImageView) convertView.findViewById(imageId);
			rewardViewHolder.nameView = (TextView) convertView.findViewById(nameId);
			rewardViewHolder.brandView = (TextView) convertView.findViewById(brandId);
			rewardViewHolder.pointsView = (TextView) convertView.findViewById(pointsId);
			rewardViewHolder.expirationView = (TextView) convertView.findViewById(expirationId);
		} else {
			// A recycled row is assumed to come from this adapter, so its tag is a
			// RewardViewHolder.
			rewardViewHolder = (RewardViewHolder) convertView.getTag();
		}

		Offer offer = getItem(position);
		rewardViewHolder.imageView.setImgUrl(offer.getTitleImage());
		rewardViewHolder.nameView.setText(offer.getTitle());
		// Every offer needs a non-null brand and expire date. The expiry text is the toString of
		// whatever type getExpireDate returns.
		rewardViewHolder.brandView.setText(offer.getBrand().name);
		rewardViewHolder.pointsView.setText(String.valueOf(offer.getCouponPoints()));
		rewardViewHolder.expirationView.setText(offer.getExpireDate().toString());

		// Example: with 10 rewards, binding position 9 requests more with offset 10, and again on
		// each rebind until the end is marked.
		if (!endReached && position == getCount() - 1) {
			loadMoreListener.onResult(getCount());
		}

		return convertView;
	}

	public void setLoadMoreListener(ResultCallback<Integer> loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void markEndReached(boolean reached) {
		endReached = reached;
	}

	/**
	 * ArrayAdapter.add notifies by default; the trailing notify covers the case where
	 * notifyOnChange is off.
	 */
	public void addRewards(List<Offer> offers) {
		for (Offer offer : offers) {
			add(offer);
		}

		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	static final class RewardViewHolder {
		PendingImageView imageView;
		TextView nameView;
		TextView brandView;
		TextView pointsView;
		TextView expirationView;
	}
}
