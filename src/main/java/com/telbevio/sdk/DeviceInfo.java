/*
 * Pairs a device id with a display name, which Gson serializes under keys "di" and "dn".
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @SerializedName("di")
    int deviceId;
    @SerializedName("dn")
    public String deviceName;

    public DeviceInfo(int deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

}
