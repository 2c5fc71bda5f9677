package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A page of the user's rewards: "_r" holds the offers they were bought from.
 */
public class RewardsResponse extends BaseResponse {

	public final ArrayList<Offer> getOffers() {
		ArrayList<Offer> r = null;
		if (data != null && data.has("_r")) {
			r = new Gson().fromJson(data.optJSONArray("_r").toString(), new TypeToken<ArrayList<Offer>>() {
			}.getType());
		}
		return r == null ? new ArrayList<Offer>() : r;
	}
}
