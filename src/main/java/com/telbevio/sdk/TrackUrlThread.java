/*
 * Background thread that sends one GET request to a tracking URL with the banner client's user
 * agent and only logs the outcome. A non-200 status, an IOException or any other Throwable is
 * logged under the Banner tag and never rethrown.
 */
package com.telbevio.sdk;

import android.util.Log;

import com.telbevio.sdk.ui.Banner;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class TrackUrlThread extends Thread {
    private final String trackUrl;
    private Banner.BannerClient userAgentSource;

    public TrackUrlThread(Banner.BannerClient userAgentSource, String url) {
        this.userAgentSource = userAgentSource;
        this.trackUrl = url;
    }

    @Override
    public final void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(this.trackUrl);
            get.addHeader("User-Agent", Banner.BannerClient.getUserAgent(this.userAgentSource));
            HttpResponse response = httpClient.execute(get);
            // Only the status line is checked; the response body is not read.
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                Log.e("Banner", "trackUrl response code:" + code);
            }
        } catch (IOException ex) {
            Log.e("Banner", "trackUrl:" + this.trackUrl);
        } catch (Throwable th) {
            Log.e("Banner", "trackUrl:" + this.trackUrl + "throwable=" + th);
        } finally {
            // This runs on every path, including after an exception, so the client's connections
            // are released once the attempt ends.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
