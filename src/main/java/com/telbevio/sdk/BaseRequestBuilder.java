package com.telbevio.sdk;

import android.net.Uri;

/**
 * Builds a URL from a host, a path and query parameters.
 */
public abstract class BaseRequestBuilder {
    private StringBuilder url;
    private boolean firstParam;

    /**
     * The whole request URL for the server at that base URL.
     */
    public abstract String generateUrlString(String serverUrl);

    protected final void initUrlString(String serverUrl, String path) {
        url = new StringBuilder(serverUrl).append(path);
        firstParam = true;
    }

    /**
     * Null and empty values are left out.
     */
    protected final void addParam(String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        url.append(firstParam ? '?' : '&').append(key).append('=').append(Uri.encode(value));
        firstParam = false;
    }

    protected final String getFinalUrlString() {
        return url.toString();
    }
}
