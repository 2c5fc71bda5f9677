package com.telbevio.sdk;

/**
 * Uploads the user's avatar: the picture's type and its Base64 data.
 */
public final class LoginRequest extends RequestSpec {
    public LoginRequest(String type, String data) {
        super("avatar", AvatarUploadResponse.class);
        putParam("ty", type);
        putParam("d", data);
    }
}
