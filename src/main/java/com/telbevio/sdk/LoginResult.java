package com.telbevio.sdk;

/**
 * The id of the user signed in or registered, "i".
 */
public final class LoginResult extends BaseResponse {
    public String getUserId() {
        return data == null ? null : data.optString("i", null);
    }
}
