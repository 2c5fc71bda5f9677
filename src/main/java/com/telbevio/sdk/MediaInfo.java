package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Gson record with keys "n", "a" and "p"; points default to 0.
 */
public class MediaInfo {
	@SerializedName("n")
	String name;
	@SerializedName("a")
	String avatarUrl;
	@SerializedName("p")
	int points;
	
	public final String getName() {
		return name;
	}
	public final String getAvatarUrl() {
		return avatarUrl;
	}
	public final int getPoints() {
		return points;
	}
}
