/*
 * Asks for the reward named in the host activity's intent and shows it in an inflated coupon view,
 * which SingleRewardCallback fills. The handler and the coupon view work together for the
 * countdown, and pending tick messages are removed when the view is destroyed.
 */
package com.telbevio.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbevio.sdk.IntentUtils.IntentResolver;
import com.telbevio.sdk.OfferCodeRequest;
import com.telbevio.sdk.TransparentProgressDialog;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SingleRewardCallback;
import com.telbevio.sdk.ui.CuponF;

/**
 * Loads the reward that its activity's "cupon_id" names into the coupon view. Message 10, sent
 * once the coupon is shown, ticks its expiry countdown every second.
 */
public class SingleRewardFragment extends Fragment implements Handler.Callback {

	private final Handler handler = new Handler(this);
	private CuponF couponView;
	private int rewardId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		couponView = (CuponF) inflater.inflate(IntentResolver.getResourceId(context, "layout", "cupon"), container, false);

		// A missing "cupon_id" asks for reward -1.
		OfferCodeRequest request = new OfferCodeRequest(getActivity().getIntent().getIntExtra("cupon_id", -1));
		request.setCallback(new SingleRewardCallback(this, TransparentProgressDialog.createAndShow(context), context));
		RequestDispatcher.getInstance().send(request);
		return couponView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Handles every message the same way, passing a fresh message 10 for the coupon view to
		// use when it schedules the next tick.
		couponView.showCountdown(handler.obtainMessage(10));
		return true;
	}

	@Override
	public void onDestroyView() {
		// Drops the pending tick so no message reaches a coupon view that is gone.
		handler.removeMessages(10);
		super.onDestroyView();
	}

	public static CuponF getCouponView(SingleRewardFragment fragment) {
		return fragment.couponView;
	}

	public static void setRewardId(SingleRewardFragment fragment, int rewardId) {
		fragment.rewardId = rewardId;
	}

	public static Handler getHandler(SingleRewardFragment fragment) {
		return fragment.handler;
	}
}
