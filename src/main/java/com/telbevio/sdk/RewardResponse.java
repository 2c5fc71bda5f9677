package com.telbevio.sdk;

/**
 * A reward (coupon) of the user: "i" id, "cd" code, "pn" PIN, "pr" promo flag, "ci" coupon image URL.
 */
public class RewardResponse extends BaseResponse {
    public final int getRewardId() {
        return data == null ? -1 : data.optInt("i", -1);
    }

    public final String getCode() {
        return data == null ? null : data.optString("cd", null);
    }

    public final String getPin() {
        return data == null ? null : data.optString("pn", null);
    }

    public final boolean isPromo() {
        return data != null && data.optBoolean("pr");
    }

    public final String getCouponImageUrl() {
        return data == null ? null : data.optString("ci", null);
    }

    /** A coupon with an image is shown as that image. */
    public final boolean needsCouponImage() {
        return ReflectiveCall.isNotEmpty(getCouponImageUrl());
    }
}
