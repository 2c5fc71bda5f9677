package com.telbevio.sdk;

/**
 * The users with the most points.
 */
public final class RankingRequest extends RequestSpec {
    public RankingRequest() {
        super("leaders", RankingResponse.class);
    }
}
