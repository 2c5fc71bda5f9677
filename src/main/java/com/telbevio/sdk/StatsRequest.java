package com.telbevio.sdk;

/**
 * The signed-in user's profile.
 */
public final class StatsRequest extends RequestSpec {
    public StatsRequest() {
        super("stats", GetProfileResponse.class);
    }
}
