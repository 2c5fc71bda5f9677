package com.telbevio.sdk;

/**
 * The answer to an avatar upload: the account with the uploaded picture's URL, "a".
 */
public class AvatarUploadResponse extends AccountInfo {
    public final String getUrl() {
        return getAvatarUrl();
    }
}
