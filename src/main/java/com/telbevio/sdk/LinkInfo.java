/*
 * Gson record for a link's target URL, product page and product name under keys "gu", "pp" and
 * "pn".
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public class LinkInfo {
	@SerializedName("gu")
	String goUrl;
	@SerializedName("pp")
	String productPage;
	@SerializedName("pn")
	String productName;
	
	public final String getProductPage() {
		return this.productPage;
	}
	
	public final String getGoUrl() {
		return this.goUrl;
	}
}
