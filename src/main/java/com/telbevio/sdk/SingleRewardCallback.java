/*
 * Request callback for one reward that fills the fragment's coupon view from a RewardResponse.
 * When a coupon image is needed, the view is reset and the image load gets a CouponImageListener
 * holding this callback and the still-open dialog. Otherwise the dialog closes and the coupon is
 * bound at once.
 */
package com.telbevio.sdk;

import android.app.Dialog;
import android.content.Context;

import com.telbevio.sdk.fragment.SingleRewardFragment;
import com.telbevio.sdk.ui.CuponF;

public final class SingleRewardCallback implements RequestCallback {

	private SingleRewardFragment fragment;
	private final Dialog dialog;
	private final Context context;

	public SingleRewardCallback(SingleRewardFragment fragment, Dialog dialog, Context context) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Process result
		RewardResponse resp = (RewardResponse) response;

		if (resp.needsCouponImage()) {
			SingleRewardFragment.getCouponView(fragment)
								.reset();

			// Load coupon image
			SingleRewardFragment.getCouponView(fragment)
								.setCouponImageUrl(resp.getCouponImageUrl(), new CuponF.CouponImageListener(this, dialog));
		} else {
			dialog.dismiss();

			// Set obtained information to views
			SingleRewardFragment.getCouponView(fragment)
								.bind(resp);

			// Promo rewards show promo values; all others show a code and PIN.
			if (resp.isPromo()) {
				SingleRewardFragment.getCouponView(fragment)
									.setPromoValues(context, resp);
			} else {
				SingleRewardFragment.getCouponView(fragment)
									.setCodeAndPinValues(context, resp);
			}

			// Store reward Id
			SingleRewardFragment.setRewardId(fragment, resp.getRewardId());

			// Message 10 tells the fragment's handler that binding is done, after the reward id
			// has been stored.
			SingleRewardFragment.getHandler(fragment).sendEmptyMessage(10);
		}
	}

	@Override
	public void onFailure(BaseResponse response) {
		// Failure only closes the dialog; no error is shown and the coupon view is left as it was.
		dialog.dismiss();
	}

}
