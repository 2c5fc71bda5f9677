package com.telbevio.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevio.external.common.MoPubBrowser;
import com.telbevio.sdk.BannerTouchListener;
import com.telbevio.sdk.TrackUrlThread;

/**
 * The SDK's own HTML banner: a page that does not scroll, whose first load is tracked and whose
 * links open in the in-app browser.
 */
public class Banner extends WebView {

    public static class BannerClient extends WebViewClient {
        private final String userAgent;
        private String trackUrl;

        BannerClient(String userAgent) {
            this.userAgent = userAgent;
        }

        public static String getUserAgent(BannerClient client) {
            return client.userAgent;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (trackUrl != null) {
                new TrackUrlThread(this, trackUrl).start();
                trackUrl = null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MoPubBrowser.open(view.getContext(), url);
            return true;
        }
    }

    private final BannerClient client;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        client = new BannerClient(getSettings().getUserAgentString());
        setWebViewClient(client);
        setOnTouchListener(new BannerTouchListener(this, isInEditMode()));
    }

    /** Shows the page at url; trackUrl is fetched once it has loaded. */
    public void load(String url, String trackUrl) {
        client.trackUrl = trackUrl;
        loadUrl(url);
    }
}
