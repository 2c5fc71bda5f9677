/*
 * A width and height pair that Gson maps to "w" and "h"; the no-argument constructor leaves both
 * 0.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public final class Size
{
	@SerializedName("w")
	public int width;
	@SerializedName("h")
	public int height;
	
	public Size()
	{
	}
	
	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
