package com.telbevio.sdk;

/**
 * Tells the server that the application has started, with the device report.
 */
public final class AppStartEvent extends ReportRequest {
    public AppStartEvent() {
        super("start");
    }
}
