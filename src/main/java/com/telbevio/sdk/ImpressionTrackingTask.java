/*
 * Runnable that sends one HTTP GET to the impression URL of the controller's current ad response,
 * with that response's user agent. It returns early when there is no URL, and it logs a failed
 * request at debug level without rethrowing it.
 */
package com.telbevio.sdk;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImpressionTrackingTask implements Runnable {
    private AdController adController;

    ImpressionTrackingTask(AdController adController) {
        this.adController = adController;
    }

    @Override
    public final void run() {
        /* Only track the impression if there is an impression URL */
        if (adController.adResponse.getImpressionUrl() == null) {
            return;
        }

        // Each run makes a new client, and the finally block shuts down its connection manager
        // whether the request succeeds or throws.
        DefaultHttpClient httpclient = HttpClientFactory.createClient();

        try {
            HttpGet httpget = new HttpGet(adController.adResponse.getImpressionUrl());
            httpget.addHeader("User-Agent", adController.adResponse.getUserAgent());
            httpclient.execute(httpget);
        } catch (Exception e) {
            Log.d("MoPub", "Impression tracking failed : " + adController.adResponse.getImpressionUrl(), e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }
}
