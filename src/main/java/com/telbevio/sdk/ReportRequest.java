package com.telbevio.sdk;

/**
 * The device report: the request carries the device snapshot and runs on the pool.
 */
public class ReportRequest extends RequestSpec {
    protected ReportRequest(String endpoint) {
        super(endpoint, BaseResponse.class);
    }

    @Override
    public final boolean needsDeviceInfo() {
        return true;
    }

    @Override
    public final boolean isScheduled() {
        return true;
    }
}
