package com.telbevio.sdk;

/**
 * A guest's submitted code: "e" the account it gave the guest, "v" the points it was worth.
 */
public class DataResponse extends BaseResponse {
    public final String getEmail() {
        return data.optString("e", null);
    }

    public final Integer getValue() {
        return data.optInt("v");
    }
}
