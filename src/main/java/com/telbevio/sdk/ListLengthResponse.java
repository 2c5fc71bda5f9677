package com.telbevio.sdk;

/**
 * Ответ с длиной списка.
 */
public class ListLengthResponse extends BaseResponse {
	public final int getLength() {
		// A missing or non-numeric "_l" reads as 0.
		return data.optInt("_l");
	}
}
