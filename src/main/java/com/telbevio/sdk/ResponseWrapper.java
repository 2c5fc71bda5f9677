/*
 * Wraps a batched reply. parse keeps the whole reply as data. parseChild builds a response of a
 * requested class and parses it under a given item key.
 */
package com.telbevio.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseWrapper extends BaseResponse {
	@Override
	public final void parse(JSONObject json) {
		super.parse(json);
		// super.parse has already recorded any error; replacing data afterwards makes the full
		// reply available to parseChild.
		data = json;
	}

	public final BaseResponse parseChild(String itemKey, Class<? extends BaseResponse> parserType) {
		BaseResponse r = null;
		try {
			// Needs an accessible no-arg constructor; if that fails, the catch blocks leave r as
			// null.
			r = parserType.newInstance();
			r.setKey(itemKey);
			if (data == null || data.has(itemKey)) {
				r.parse(data);
			} else {
				// The value under the wrapper's own key is re-filed under itemKey. If there is
				// none, a fixed nonzero "_e" makes the child report an error.
				JSONObject fix = new JSONObject();
				Object object = data.opt(key);
				if (object != null) {
					fix.put(itemKey, object);
				} else {
					fix.put("_e", -268435458);
				}
				r.parse(fix);
			}
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (JSONException e) {
		}
		return r;
	}

	public final BaseResponse parseChildFrom(RequestSpec ar) {
		// RequestSpec supplies both the item key and the response class.
		return parseChild(ar.getKey(), ar.getResponseClass());
	}
}
