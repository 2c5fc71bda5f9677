/*
 * Runs one ad view's request cycle. loadAd() starts a timeout and fetches the URL on a new thread.
 * The outcome is posted through the handler and, if it still belongs to the latest load, is either
 * shown or reported to the view as an AdErrorCode. show() keeps the AdResponse that
 * registerClick() and buildLayoutParams() read later, attaches the subclass's creative view, sends
 * the impression on another thread and tells the view. A click fires the click tracker in the
 * background and opens MoPubBrowser.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbevio.external.common.MoPubBrowser;
import com.telbevio.external.mobileads.MoPubView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fills one ad view: asks the ad server for an ad, shows its creative, tracks its impression and
 * opens its clicks in the browser. An ad that takes longer than the timeout is given up.
 */
public abstract class AdController extends ThirdPartyAdapter implements ThirdPartyAdapter.TimeoutListener {

    /** The ad server's answer. */
    public static final class AdResponse {
        private final String html;
        private final String impressionUrl;
        private final String clickUrl;
        private final String userAgent;
        private final int width;
        private final int height;

        AdResponse(HttpResponse response, String html, String userAgent) {
            this.html = html;
            // Tracker headers are optional and are null when absent.
            this.impressionUrl = header(response, "X-Imptracker");
            this.clickUrl = header(response, "X-Clicktracker");
            this.userAgent = userAgent;
            // X-Width and X-Height are required: a missing or non-numeric header makes parseInt
            // throw, and fetch() turns that into SERVER_ERROR.
            this.width = Integer.parseInt(header(response, "X-Width"));
            this.height = Integer.parseInt(header(response, "X-Height"));
        }

        private static String header(HttpResponse response, String name) {
            return response.containsHeader(name) ? response.getFirstHeader(name).getValue() : null;
        }

        public String getHtml() {
            return html;
        }

        public String getImpressionUrl() {
            return impressionUrl;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }

    protected final Context context;
    private MoPubView moPubView;
    AdResponse adResponse;
    /** Counts the loads, so that an answer to a load that was given up is dropped. */
    private int loads;

    public AdController(Context context, MoPubView view) {
        this.context = context;
        this.moPubView = view;
    }

    /** The view that shows the ad's creative. */
    protected abstract View createAdView(AdResponse response);

    public void loadAd(final String url) {
        // Each load takes a new number, and its answer is applied only if no later load has
        // started. Example: calling loadAd twice quickly leaves loads at 2, so the first thread's
        // answer, which carries 1, is dropped.
        final int load = ++loads;
        startTimeout(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout is cancelled only for the current load's answer, so a stale
                        // answer leaves the newer load's timeout running.
                        if (load == loads && moPubView != null) {
                            cancelTimeout();
                            if (result instanceof AdResponse) {
                                show((AdResponse) result);
                            } else {
                                moPubView.adFailed((AdErrorCode) result);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** An AdResponse, or the AdErrorCode of the failure. */
    private Object fetch(String url) {
        // Each request uses its own client, which is shut down in finally whatever the outcome.
        DefaultHttpClient client = HttpClientFactory.createClient();
        try {
            HttpGet get = new HttpGet(url);
            get.addHeader("User-Agent", SdkCore.getUserAgent());
            HttpResponse response = client.execute(get);
            int code = response.getStatusLine().getStatusCode();
            // Status 204 means the server has no ad (NO_FILL). Any other status except 200 is
            // SERVER_ERROR, and so is any exception.
            if (code == HttpStatus.SC_NO_CONTENT) {
                return AdErrorCode.NO_FILL;
            }
            if (code != HttpStatus.SC_OK) {
                return AdErrorCode.SERVER_ERROR;
            }
            return new AdResponse(response, EntityUtils.toString(response.getEntity(), "UTF-8"), SdkCore.getUserAgent());
        } catch (Exception e) {
            Log.d("MoPub", "Ad request failed: " + url, e);
            return AdErrorCode.SERVER_ERROR;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private void show(AdResponse response) {
        // Stored first, because buildLayoutParams() and registerClick() read this field rather
        // than taking the response as an argument.
        adResponse = response;
        // The attach task runs on this thread, so the creative is in place before the impression
        // is sent and before adLoaded() fires.
        new ViewAttachTask(this, createAdView(response)).run();
        new Thread(new ImpressionTrackingTask(this)).start();
        moPubView.adLoaded();
    }

    /** A click on the creative: the click is tracked and its page opens in the browser. */
    protected void registerClick(String url) {
        // Read from the last ad shown; with no click tracker, only the browser opens.
        final String clickUrl = adResponse.clickUrl;
        if (clickUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DefaultHttpClient client = HttpClientFactory.createClient();
                    try {
                        HttpGet get = new HttpGet(clickUrl);
                        // The click is sent with the user agent that was recorded with the ad.
                        get.addHeader("User-Agent", adResponse.getUserAgent());
                        client.execute(get);
                    } catch (Exception e) {
                        Log.d("MoPub", "Click tracking failed: " + clickUrl, e);
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                }
            }).start();
        }
        // The browser opens and the view is told at once, without waiting for the tracking
        // request.
        MoPubBrowser.open(context, url);
        moPubView.adClicked();
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        // Unlike the answers in loadAd, errors reported here are not checked against the load
        // count.
        if (moPubView != null) {
            moPubView.adFailed(errorCode);
        }
    }

    @Override
    public void onComplete() {
        // Raising the count makes the in-flight load's answer fail its load == loads check, so
        // that answer is dropped.
        loads++;
    }

    public MoPubView getMoPubView() {
        return moPubView;
    }

    /** The creative's size in dp, centred in the ad view. */
    public ViewGroup.LayoutParams buildLayoutParams(View view) {
        // Converts dp to pixels, rounding with +0.5 before truncation. Example: a 320 by 50 dp ad
        // at density 1.33 gives 320*1.33+0.5 = 426.1, so 426 px, and 50*1.33+0.5 = 67.0, so 67 px.
        float density = context.getResources().getDisplayMetrics().density;
        return new FrameLayout.LayoutParams((int) (adResponse.width * density + 0.5f),
                (int) (adResponse.height * density + 0.5f), Gravity.CENTER);
    }
}
