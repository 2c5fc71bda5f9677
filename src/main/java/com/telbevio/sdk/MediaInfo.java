package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Gson record with keys "n", "a" and "p"; priority defaults to 0.
 */
public class MediaInfo {
	@SerializedName("n")
	String name;
	@SerializedName("a")
	String appId;
	@SerializedName("p")
	int priority;
	
	public final String getName() {
		return name;
	}
	public final String getAppId() {
		return appId;
	}
	public final int getPriority() {
		return priority;
	}
}
