/*
 * WebView client for the in-app browser. It toasts load errors, hands some URLs to other apps, and
 * keeps the back and forward arrows in step with the page history. A URL goes outside when its
 * host is a store host, when its scheme is market, or when its scheme is anything other than http
 * or https. If an installed activity can take such a URL, the browser starts it, finishes itself
 * and claims the load. In every other case the WebView loads the URL itself.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telbevio.external.common.MoPubBrowser;

public final class BrowserClient extends WebViewClient {

    /**
     * The activity hosting the WebView. It serves as the Context for toasts, intents and
     * drawables, and supplies the navigation buttons.
     */
    private MoPubBrowser browser;

    public BrowserClient(MoPubBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(browser, "TelbeVioAdsBrowser error: " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // True when the URL must leave the WebView for another app.
            boolean mustUseExternal;
            if (url != null) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();

                // Store links go outside even when their scheme is http or https.
                if ("play.google.com".equals(host) || "market.android.com".equals(host) || "market".equals(scheme))
                    mustUseExternal = true;
                else
                    mustUseExternal = false;
            } else {
                mustUseExternal = false;
            }
            // Only http and https stay in the WebView; schemes such as mailto or tel go outside.
            if (!mustUseExternal) {
                boolean isAllowedScheme;
                if (url == null) {
                    isAllowedScheme = false;
                } else {
                    String scheme = Uri.parse(url).getScheme();
                    isAllowedScheme = "http".equals(scheme) || "https".equals(scheme);
                }
                if (!isAllowedScheme)
                    mustUseExternal = true;
            }

            // If no activity resolves the intent, control falls through to return false, and the
            // WebView tries the URL itself.
            if (mustUseExternal && IntentUtils.IntentResolver.isIntentAvailable(browser, intent)) {
                browser.startActivity(intent);
                // Finishing the browser and returning true means the WebView never loads this URL.
                browser.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // While a page loads, the forward button gets the disabled right arrow. onPageFinished then
        // sets both arrows from the history state.
        MoPubBrowser.getForwardButton(browser).setImageDrawable(BrowserIcon.UNRIGHT_ARROW.getDrawable(browser));
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // History is read after the load completes. Each arrow gets its active drawable if that
        // direction is possible, otherwise its greyed-out drawable.
        Drawable backDrawable = view.canGoBack() ? BrowserIcon.LEFT_ARROW.getDrawable(browser) :
                BrowserIcon.UNLEFT_ARROW.getDrawable(browser);
        MoPubBrowser.getBackButton(browser).setImageDrawable(backDrawable);
        Drawable forwardDrawable = view.canGoForward() ? BrowserIcon.RIGHT_ARROW.getDrawable(browser) :
                BrowserIcon.UNRIGHT_ARROW.getDrawable(browser);
        MoPubBrowser.getForwardButton(browser).setImageDrawable(forwardDrawable);
    }
}
