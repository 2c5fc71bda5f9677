package com.telbevio.sdk;

/**
 * One of the signed-in user's rewards, with its code.
 */
public final class RewardRequest extends RequestSpec {
    public RewardRequest(int rewardId) {
        super("reward", RewardResponse.class);
        putParam("i", rewardId);
    }
}
