/*
 * Validates and exposes a list reply. On success, parse requires "_r" and "tc". getItems maps each
 * object in the "_r" array to a ConfigRecord.
 */
package com.telbevio.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ответ со списком
 */
public class ItemListResponse extends BaseResponse {

	@Override
	public final void parse(JSONObject json) {
		super.parse(json);

		if (isSuccess()) {
			if (!data.has("_r")) {
				throw new ApiException("Отсутствует обязательный параметр _r");
			}
			if (!data.has("tc")) {
				throw new ApiException("Отсутствует обязательный параметр tc");
			}
		}
	}

	/**
	 * Получить список элементов
	 *
	 * @return список элементов
	 */
	public final ArrayList<ConfigRecord> getItems() {
		ArrayList<ConfigRecord> r = new ArrayList<ConfigRecord>();
		try {
			JSONArray jr = data.getJSONArray("_r");
			for (int i = 0; i < jr.length(); ++i) {
				ConfigRecord br = new ConfigRecord();
				// An element that is not an object throws, which ends the loop; records built
				// before it stay in the list.
				JSONObject json = jr.getJSONObject(i);
				// Missing fields default without error: ints to 0, strings to an empty string,
				// doubles to NaN.
				br.itemId = json.optInt("i");
				br.brandId = json.optInt("bi");
				br.couponPoints = json.optInt("cp");
				br.title = json.optString("t");
				br.titleImage = json.optString("ti");
				br.description = json.optString("sd");
				br.discountPercent = json.optInt("dpc");
				br.salePrice = json.optDouble("sp");
				br.discountPrice = json.optDouble("dp");
				br.couponSubtitle = json.optString("csb");
				br.discountMin = json.optDouble("dmn");
				r.add(br);
			}
		} catch (JSONException e) {
			// Failures are printed as a stack trace rather than logged with a tag.
			e.printStackTrace();
		}
		return r;
	}

}
