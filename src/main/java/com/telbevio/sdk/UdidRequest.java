/*
 * Sends the package name with the attribution and advertising ids under "device"; the answer is
 * read as a UdidResponse.
 */
package com.telbevio.sdk;

import android.content.Context;

import org.json.JSONException;

/**
 * Registers the device; the answer holds its udid.
 */
public final class UdidRequest extends RequestSpec {
    public UdidRequest(Context context, String attributionId, String advertisingId) {
        super("device", UdidResponse.class);
        try {
            putParam("device", new ReportPayload(context.getPackageName(), attributionId, advertisingId));
        } catch (JSONException e) {
            // Rethrown unchecked, so the constructor declares no JSONException.
            throw new IllegalStateException(e);
        }
    }
}
