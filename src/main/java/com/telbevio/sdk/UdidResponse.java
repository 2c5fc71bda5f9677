package com.telbevio.sdk;

/**
 * The udid given to the device, "u".
 */
public final class UdidResponse extends BaseResponse {
    public String getUdid() {
        return data == null ? null : data.optString("u", null);
    }
}
