/*
 * Reads one flyer out of the data object. On success, parse requires "i" and "bi" and throws
 * ApiException when either is absent. The getters come in two styles. Those built on get* log a
 * warning and return null when a field is missing or has the wrong type. Those built on opt*
 * return a fallback without logging.
 */
package com.telbevio.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFlyerResponse extends BaseResponse {

	@Override
	public final void parse(JSONObject json) {
		super.parse(json);

		if (isSuccess()) {
			// Only checked on success, because an error reply need not carry flyer fields.
			if (!data.has("i")) {
				throw new ApiException("Отсутствует обязательный параметр i");
			}
			if (!data.has("bi")) {
				throw new ApiException("Отсутствует обязательный параметр bi");
			}
		}
	}

	public final Integer getId() {
		Integer r = null;
		try {
			r = data.getInt("i");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final IdNameEntry getBrand() {
		IdNameEntry r = null;
		try {
			// Needs both "bi" and "bn". parse does not check "bn", so when it is missing this
			// returns null.
			r = new IdNameEntry(data.getInt("bi"), data.getString("bn"));
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final String getTitle() {
		String r = null;
		try {
			r = data.getString("t");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final String getSubtitle() {
		String r = null;
		try {
			r = data.getString("ti");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final Integer getDiscountPercent() {
		Integer r = null;
		try {
			r = data.getInt("dpc");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final Double getSalePrice() {
		Double r = null;
		try {
			r = data.getDouble("sp");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final Double getDiscountPrice() {
		Double r = null;
		try {
			r = data.getDouble("dp");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final Double getCashback() {
		// A missing or non-numeric "cp" yields 0.0, which hasCashback treats as no cashback.
		return data.optDouble("cp", 0.0);
	}

	public final boolean hasCashback() {
		// Only strictly positive amounts count, so 0.0 and negative values both give false.
		return getCashback() > 0;
	}

	public final boolean hasRedirect() {
		return getRedirectType() != null;
	}

	public final String getRedirectType() {
		// The explicit null fallback is what lets hasRedirect detect an absent "rt".
		return data.optString("rt", null);
	}

	public final String getRedirectButtonText() {
		// Without a fallback, optString returns an empty string when "rbt" is absent.
		return data.optString("rbt");
	}

	public final int getRedirectCategoryId() {
		// -1 marks an absent or non-numeric category id.
		return data.optInt("rci", -1);
	}

	public final String getRedirectUrl() {
		return data.optString("ru");
	}

	public final Double getDiscountMin() {
		Double r = null;
		try {
			r = data.getDouble("dmn");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final String getCouponSubtitle() {
		String r = null;
		try {
			r = data.getString("csb");
		} catch (JSONException e) {
			Log.w("ZRGetFlyerResponse", e.toString());
		}
		return r;
	}

	public final CharSequence getDescription() {
		// The return type is CharSequence, but the value is a plain String, empty when "ds" is
		// absent.
		return data.optString("ds");
	}

}
