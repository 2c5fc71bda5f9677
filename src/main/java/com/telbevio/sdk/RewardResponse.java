package com.telbevio.sdk;

import com.google.gson.Gson;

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

    /** The reward screen's "t" title, "bn" brand and "ed" {y,m,d} expiry (null when none). */
    public final String getTitle() {
        return data == null ? null : data.optString("t", null);
    }

    public final String getBrandName() {
        return data == null ? null : data.optString("bn", null);
    }

    public final CalendarDate getExpiry() {
        return data == null || !data.has("ed") ? null : new Gson().fromJson(data.optJSONObject("ed").toString(), CalendarDate.class);
    }
}
