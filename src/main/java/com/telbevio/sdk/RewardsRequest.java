package com.telbevio.sdk;

/**
 * A page of the signed-in user's rewards from an offset, narrowed by a filter index (none when
 * null).
 */
public final class RewardsRequest extends RequestSpec {
    public RewardsRequest(int offset, int count, Integer filter) {
        super("rewards", RewardsResponse.class);
        putParam("o", offset);
        putParam("l", count);
        putParam("f", filter);
    }
}
