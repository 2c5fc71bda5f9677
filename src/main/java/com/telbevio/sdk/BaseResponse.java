/*
 * Holds the outcome of one API reply. parse reads the error code "_e" and message "_t" first from
 * the top-level object, then from its "meta" object, then from the object stored under key, and
 * keeps meta and that object for subclasses. setKey has to be called before parse, because key
 * picks which member becomes data. Subclasses override parse, call super first, and then check
 * their required fields in data.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
	private static final JSONObject DEFAULTS = new JSONObject();

	static {
		try {
			DEFAULTS.put("_e", -268435457);
		} catch (JSONException e) {
		}
	}

	/**
	 * Names the member of the reply whose object becomes data; parse reads it, so it has to be set
	 * beforehand.
	 */
	public String key;
	@SerializedName("_e")
	private int errorCode = 0;
	@SerializedName("_t")
	private String errorMessage = null;
	private JSONObject meta = null;
	protected JSONObject data = null;

	public final void setKey(String key) {
		this.key = key;
	}

	public void parse(JSONObject json) {
		readErrorFields(json);

		meta = json.optJSONObject("meta");
		readErrorFields(meta);

		// Null when the member under key is absent or is not an object.
		data = json.optJSONObject(key);
		readErrorFields(data);
	}

	// Only the first error found is kept
	private void readErrorFields(JSONObject json) {
		// A source without "_e" overwrites the code with 0 and the message with null, but only
		// while no error has been found. Example: top level "_e":0, meta "_e":5, data "_e":7 gives
		// errorCode 5.
		if (json != null && !isError()) {
			errorCode = json.optInt("_e", 0);
			errorMessage = json.optString("_t", null);
		}
	}

	public final JSONObject getMeta() {
		return meta;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final boolean isSuccess() {
		return errorCode == 0;
	}

	public final boolean isError() {
		return !isSuccess();
	}
}
