package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public class Offer {

	@SerializedName("i")
	int id; 
	@SerializedName("bi")
	int boardId;
	@SerializedName("bn")
	String boardName;
	@SerializedName("t")
	String title;
	@SerializedName("cp")
	int count;
	@SerializedName("ti")
	String titleImage; 
	/**
	 * Null when the JSON has no "ed" object.
	 */
	@SerializedName("ed")
	CalendarDate expireDate;
	@SerializedName("c")
	double price;
	
	public final int getId() {
		return this.id;
	}
	/**
	 * Builds a new entry on each call; two boards compare equal by id only.
	 */
	public final IdNameEntry getBoard() {
		return new IdNameEntry(this.boardId, this.boardName);
	}
	public final String getTitle() {
		return this.title;
	}
	public final int getCount() {
		return this.count;
	}
	public final String getTitleImage() {
		return this.titleImage;
	}
	public final CalendarDate getExpireDate() {
		return this.expireDate;
	}
	
	
}
