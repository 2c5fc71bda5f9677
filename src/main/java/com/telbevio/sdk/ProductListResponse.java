/*
 * Reads a product list reply. On success, parse requires "i". The string getters print a stack
 * trace and return null on a missing field. The list getters return an empty or partial list, and
 * getDevice builds a DeviceInfo from two fields.
 */
package com.telbevio.sdk;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListResponse extends BaseResponse implements Serializable {

	@Override
	public final void parse(JSONObject json) {
		super.parse(json);

		if (isSuccess()) {
			if (!data.has("i")) {
				throw new ApiException("Отсутствует обязательный параметр i");
			}
		}
	}

	/**
	 * Получить данные об устройстве
	 *
	 * @return данные об устройстве
	 */
	public final DeviceInfo getDevice() {
		DeviceInfo r = null;
		try {
			// Both "di" and "dn" must be present; if either is missing, the result is null.
			r = new DeviceInfo(data.getInt("di"), data.getString("dn"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Получить заголовок
	 *
	 * @return заголовок
	 */
	public final String getTitle() {
		String r = null;
		try {
			r = data.getString("t");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Получить подзаголовок
	 *
	 * @return подзаголовок
	 */
	public final String getSubtitle() {
		String r = null;
		try {
			r = data.getString("ti");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Получить версию
	 *
	 * @return версия
	 */
	public final String getVersion() {
		String r = null;
		try {
			r = data.getString("vr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Получить описание
	 *
	 * @return описание
	 */
	public final String getDescription() {
		String r = null;
		try {
			r = data.getString("ds");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Получить список товаров
	 *
	 * @return список товаров
	 */
	public final ArrayList<LinkInfo> getProducts() {
		ArrayList<LinkInfo> r = new ArrayList<LinkInfo>();
		try {
			// Unlike the other getters, failures here are swallowed without any output.
			JSONArray jr = data.getJSONArray("p");
			Gson gson = new Gson();
			for (int i = 0; i < jr.length(); ++i) {
				// Each element goes through its JSON text, which Gson then maps onto LinkInfo.
				r.add(gson.fromJson(jr.getJSONObject(i).toString(), LinkInfo.class));
			}
		} catch (JSONException e) {
		}
		return r;
	}

	/**
	 * Получить список категорий
	 *
	 * @return список категорий
	 */
	public final ArrayList<String> getCategories() {
		ArrayList<String> r = new ArrayList<String>();
		try {
			// Categories come from "sc", not from "c".
			JSONArray jr = data.getJSONArray("sc");
			for (int i = 0; i < jr.length(); ++i) {
				r.add(jr.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
