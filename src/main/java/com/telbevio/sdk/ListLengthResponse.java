package com.telbevio.sdk;

/**
 * Ответ с идентификатором языка.
 */
public class ListLengthResponse extends BaseResponse {
	public final int getLanguageId() {
		// A missing or non-numeric "_l" reads as 0.
		return data.optInt("_l");
	}
}
