/*
 * Read-only view of an offer held in data. There is no parse override, so no field is required.
 * Every getter copes with a missing or mistyped field: strings, objects and arrays come back as
 * null, lists come back empty, and numbers come back as -1. The get*-based getters also log a
 * warning.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * Ответ с данными предложения
 */
public class GetOfferResponse extends BaseResponse implements Serializable {

	/**
	 * Serialized instances stay compatible only while this value stays unchanged.
	 */
	private static final long serialVersionUID = 42858557669093527L;

	/*
	Получить заголовок
	*/
	public final String getTitle() {
		String r = null;
		try {
			r = data.getString("t");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить описание
	*/
	public final String getDescription() {
		String r = null;
		try {
			r = data.getString("ds");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить список категорий
	*/
	public final ArrayList<String> getCategories() {
		ArrayList<String> r = new ArrayList<String>();
		try {
			JSONArray jr = data.getJSONArray("c");
			// If an element fails mid-loop, the entries already added are kept, so the list can be
			// partial.
			for (int i = 0; i < jr.length(); i++) {
				r.add(jr.getString(i));
			}
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить список
	*/
	public final ArrayList<String> getFeatures() {
		ArrayList<String> r = new ArrayList<String>();
		try {
			JSONArray jr = data.getJSONArray("f");
			for (int i = 0; i < jr.length(); i++) {
				r.add(jr.getString(i));
			}
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить срок действия
	*/
	public final CalendarDate getExpiry() {
		CalendarDate r = null;
		try {
			// The "ed" object is turned back into text and mapped by Gson onto CalendarDate's
			// fields; a missing or non-object "ed" gives null.
			r = new Gson().fromJson(data.getJSONObject("ed").toString(), CalendarDate.class);
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить количество бонусных очков
	*/
	public final int getBonusCount() {
		// A real value of -1 cannot be told apart from the missing-field result.
		int r = -1;
		try {
			r = data.getInt("bc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	public final int getSortCount() {
		// Same -1 fallback as the other counts, but via optInt, so nothing is logged.
		return data.optInt("sc", -1);
	}

	public final int getCouponPoints() {
		int r = -1;
		try {
			r = data.getInt("cp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить цену предложения
	*/
	public final double getCostCents() {
		// -1 is returned when "cc" is missing or not numeric.
		double r = -1;
		try {
			r = data.getDouble("cc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить список тегов
	*/
	public final String[] getTags() {
		String[] r = null;
		try {
			// Gson maps the JSON array straight to String[]; a missing array gives null rather
			// than an empty array.
			r = new Gson().fromJson(data.getJSONArray("ti").toString(), String[].class);
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	public final int getDiscountPercent() {
		int r = -1;
		try {
			r = data.getInt("dpc");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	public final double getDiscountPrice() {
		double r = -1;
		try {
			r = data.getDouble("dp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	/*
	Получить цену товара с учетом скидки 
	*/
	public final double getSalePrice() {
		double r = -1;
		try {
			r = data.getDouble("sp");
		} catch (JSONException e) {
			Log.w("ZRGetOfferResponse", e.toString());
		}
		return r;
	}

	public final String getBuyUrl() {
		// The opt-based URL and name getters return an empty string when their field is absent.
		return data.optString("bu");
	}

	public final String getBrandName() {
		return data.optString("bn");
	}

	public final String getOfferUrl() {
		return data.optString("ou");
	}

	public final String getOfferUrlName() {
		return data.optString("oun");
	}

}
