/*
 * Builds the ad view for an AdResponse: a BaseHtmlWebView loaded with the response's HTML, with
 * every link load intercepted. A navigation counts as the ad's click, passed to registerClick,
 * only when the view's touch tracker takes a pending user touch.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevio.external.mobileads.BaseHtmlWebView;
import com.telbevio.external.mobileads.MoPubView;

/**
 * Shows an HTML ad in a web view; a link that the user taps is the ad's click.
 */
public final class MoPubBannerAdapter extends AdController {

    public MoPubBannerAdapter(Context context, MoPubView view) {
        super(context, view);
    }

    @Override
    protected View createAdView(AdResponse response) {
        final BaseHtmlWebView webView = new BaseHtmlWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (BaseHtmlWebView.getTouchTracker(webView).takeClick()) {
                    registerClick(url);
                }
                // Returning true keeps the web view from loading any link itself, whether or not
                // it counted as a click.
                return true;
            }
        });
        webView.loadHtml(response.getHtml());
        return webView;
    }
}
