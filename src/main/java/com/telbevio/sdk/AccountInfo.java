package com.telbevio.sdk;

/**
 * The user's account: "dn" display name, "a" avatar URL, "im" image URL.
 */
public class AccountInfo extends BaseResponse {
    public final String getDisplayName() {
        return data == null ? null : data.optString("dn", null);
    }

    public final String getAvatarUrl() {
        return data == null ? null : data.optString("a", null);
    }

    public final String getImageUrl() {
        return data == null ? null : data.optString("im", null);
    }
}
