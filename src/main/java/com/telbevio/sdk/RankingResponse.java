package com.telbevio.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The leaders, best first: "_r" holds each one's name, avatar URL and points.
 */
public class RankingResponse extends BaseResponse {

	public final ArrayList<MediaInfo> getItems() {
		ArrayList<MediaInfo> r = null;
		if (data != null && data.has("_r")) {
			r = new Gson().fromJson(data.optJSONArray("_r").toString(), new TypeToken<ArrayList<MediaInfo>>() {
			}.getType());
		}
		return r == null ? new ArrayList<MediaInfo>() : r;
	}
}
