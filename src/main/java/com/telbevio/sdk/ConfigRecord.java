package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson record; startDate stays the raw JSON string and isn't parsed here.
 */
public final class ConfigRecord {
	@SerializedName("bi")
	public int bannerId;
	
	@SerializedName("cp")
	public int clickPercent;
	
	@SerializedName("csb")
	public String customSubBanner;
	
	@SerializedName("dmn")
	public double discountMin;
	
	@SerializedName("dp")
	public double discountPercent;
	
	@SerializedName("dpc")
	public int displayPeriodCount;
	
	@SerializedName("i")
	public int itemId;
	
	@SerializedName("sd")
	public String startDate;
	
	@SerializedName("sp")
	public double salePrice;
	
	@SerializedName("t")
	public String title;
	
	@SerializedName("ti")
	public String titleImage;
}
