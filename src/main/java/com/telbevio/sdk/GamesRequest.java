package com.telbevio.sdk;

/**
 * The games list, for the home screen's slider.
 */
public final class GamesRequest extends RequestSpec {
    public GamesRequest() {
        super("games", ContentListResponse.class);
    }
}
