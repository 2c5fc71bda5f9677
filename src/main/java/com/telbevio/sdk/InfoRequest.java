package com.telbevio.sdk;

/**
 * The signed-in user's account: display name, avatar and image.
 */
public final class InfoRequest extends RequestSpec {
    public InfoRequest() {
        super("info", AccountInfo.class);
    }
}
