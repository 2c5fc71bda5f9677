/*
 * Holds a year, 1-based month and day that Gson maps from keys "y", "m" and "d". toString formats
 * the date as yyyy.MM.dd through a Calendar, and toJsonObject writes the same three keys back out
 * as a JSONObject.
 */
package com.telbevio.sdk;

import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDate {

	@SerializedName("y")
	int year;
	@SerializedName("m")
	int month;
	@SerializedName("d")
	int day;
	
	public CalendarDate() {
		
	}
	
	public CalendarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public final int getYear() {
		return this.year;
	}
	
	public final int getMonth() {
		return this.month;
	}
	
	public final int getDay() {
		return this.day;
	}
	
	@Override
	public String toString() {
		Calendar c = Calendar.getInstance();
		// CalendarDate months are 1-based and Calendar's are 0-based: (2020, 1, 15) gives
		// "2020.01.15".
		c.set(year, month - 1, day);
		return (String) DateFormat.format("yyyy.MM.dd", c);
	}
	
	
	public final JSONObject toJsonObject() {
		JSONObject json;
		
		try {
			// org.json accepts the unquoted keys, so (2020, 1, 15) yields {"d":15,"m":1,"y":2020}.
			// A parse failure returns null instead of throwing.
			json = new JSONObject("{d:"+day+",m:"+month+",y:"+year+"}");
		} catch (JSONException e) {
			return null;
		}
		
		return json;
	}
}
