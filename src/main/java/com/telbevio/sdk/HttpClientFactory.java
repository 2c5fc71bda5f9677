/*
 * Builds Apache DefaultHttpClient instances; each call makes a new client with its own params and
 * the same connect and read timeouts.
 */
package com.telbevio.sdk;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP clients of the ad code.
 */
public final class HttpClientFactory {
    /**
     * Milliseconds, used for both the connection timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 10000;

    private HttpClientFactory() {
    }

    public static DefaultHttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return new DefaultHttpClient(params);
    }
}
