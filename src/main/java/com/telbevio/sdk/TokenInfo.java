/*
 * A Serializable record with id, title and URL from keys "i", "t" and "u"; getters cover the id
 * and URL.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenInfo implements Serializable {
	
	@SerializedName("i")
	int id;
	@SerializedName("t")
	String title;
	@SerializedName("u")
	String url;
	
	public final int getId() {
		return id;
	}
	public final String getUrl() {
		return url;
	}
}
