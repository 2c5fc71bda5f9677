/*
 * An offer record from Gson holding id, brand, title, coupon points, title image, expiry date and
 * price. The brand's id and name are stored flat and joined into an IdNameEntry on request, and
 * the expiry date arrives as a nested CalendarDate under "ed".
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public class Offer {

	@SerializedName("i")
	int id; 
	@SerializedName("bi")
	int brandId;
	@SerializedName("bn")
	String brandName;
	@SerializedName("t")
	String title;
	@SerializedName("cp")
	int couponPoints;
	@SerializedName("ti")
	String titleImage; 
	@SerializedName("ed")
	CalendarDate expireDate;
	@SerializedName("c")
	double price;
	
	public final int getId() {
		return this.id;
	}
	/**
	 * Builds a new entry on each call; two brands compare equal by id only.
	 */
	public final IdNameEntry getBrand() {
		return new IdNameEntry(this.brandId, this.brandName);
	}
	public final String getTitle() {
		return this.title;
	}
	public final int getCouponPoints() {
		return this.couponPoints;
	}
	public final String getTitleImage() {
		return this.titleImage;
	}
	public final CalendarDate getExpireDate() {
		return this.expireDate;
	}
	
	
}
