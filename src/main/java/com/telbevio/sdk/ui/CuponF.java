package com.telbevio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevio.sdk.CalendarDate;
import com.telbevio.sdk.DateFormatter;
import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.RewardResponse;
import com.telbevio.sdk.SingleRewardCallback;

/**
 * A reward's coupon: its title and brand with a promo code, or a code and PIN, or an image that
 * stands for the code; and the time left until it expires.
 */
public class CuponF extends LinearLayout {

	private static final String[] TEXTS = {"cuponTitle", "cuponBrand", "cuponCodeLabel", "cuponCode",
			"cuponPinLabel", "cuponPin", "cuponCountdown"};

	private CalendarDate expiry;

	public CuponF(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView text(String name) {
		return (TextView) findViewById(IntentResolver.getResourceId(getContext(), "id", name));
	}

	/** Clears what a coupon showed, before its image is loaded. */
	public void reset() {
		for (String name : TEXTS) {
			text(name).setText("");
		}
		expiry = null;
	}

	public void setCouponImageUrl(String url, CouponImageListener listener) {
		ImageView image = (ImageView) findViewById(IntentResolver.getResourceId(getContext(), "id", "cuponImage"));
		Picasso.with(getContext()).load(url).into(image, listener);
	}

	public void bind(RewardResponse reward) {
		text("cuponTitle").setText(reward.getTitle());
		text("cuponBrand").setText(reward.getBrandName());
		expiry = reward.getExpiry();
	}

	public void setPromoValues(Context context, RewardResponse reward) {
		text("cuponCodeLabel").setText(IntentResolver.getString(context, "cupon_promo_code"));
		text("cuponCode").setText(reward.getCode());
	}

	public void setCodeAndPinValues(Context context, RewardResponse reward) {
		text("cuponCodeLabel").setText(IntentResolver.getString(context, "cupon_code"));
		text("cuponCode").setText(reward.getCode());
		text("cuponPinLabel").setText(IntentResolver.getString(context, "cupon_pin"));
		text("cuponPin").setText(reward.getPin());
	}

	/** Shows the time left until the bound coupon expires; next comes back each second until then. */
	public void showCountdown(Message next) {
		if (expiry != null) {
			text("cuponCountdown").setText(DateFormatter.countdownText(getContext(), expiry, next));
		}
	}

	/** Closes the progress dialog once the coupon image has loaded, or failed to. */
	public static class CouponImageListener implements Callback {
		private final Dialog dialog;

		public CouponImageListener(SingleRewardCallback callback, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onSuccess() {
			dialog.dismiss();
		}

		@Override
		public void onError() {
			dialog.dismiss();
		}
	}
}
