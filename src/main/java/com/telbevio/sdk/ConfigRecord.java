/*
 * Carries an item's brand id, coupon points and subtitle, discount minimum, price and percent,
 * sale price, title, description and title image. Gson binds each field to the short JSON key on
 * it.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson record.
 */
public final class ConfigRecord {
	@SerializedName("bi")
	public int brandId;
	
	@SerializedName("cp")
	public int couponPoints;
	
	@SerializedName("csb")
	public String couponSubtitle;
	
	@SerializedName("dmn")
	public double discountMin;
	
	@SerializedName("dp")
	public double discountPrice;
	
	@SerializedName("dpc")
	public int discountPercent;
	
	@SerializedName("i")
	public int itemId;
	
	@SerializedName("sd")
	public String description;
	
	@SerializedName("sp")
	public double salePrice;
	
	@SerializedName("t")
	public String title;
	
	@SerializedName("ti")
	public String titleImage;
}
