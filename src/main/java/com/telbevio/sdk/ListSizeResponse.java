/*
 * Exposes "_l" from data as an int, 0 when it is missing or not numeric.
 */
package com.telbevio.sdk;

public class ListSizeResponse extends BaseResponse {

	public final int getLanguageId() {
		return data.optInt("_l");
	}

}
