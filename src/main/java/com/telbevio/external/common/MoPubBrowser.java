/*
 * Shows one page in a WebView above a row of four equal image buttons, all built in code. open()
 * starts the activity with the address in the URL extra, and onCreate() builds the views and loads
 * that address. onClick() routes the back, forward and close buttons, while reload has a listener
 * of its own. The static getters hand the page and the arrow buttons to code that holds the
 * activity.
 */
package com.telbevio.external.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telbevio.sdk.BrowserClient;
import com.telbevio.sdk.BrowserIcon;
import com.telbevio.sdk.ReloadClickListener;

/**
 * The in-app browser where ads open: the page above back, forward, reload and close buttons.
 */
public class MoPubBrowser extends Activity implements View.OnClickListener {
    /**
     * Key of the intent extra that open() writes and onCreate() reads as the address to load.
     */
    public static final String URL = "URL";

    private WebView webView;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton closeButton;

    public static void open(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as an application
        // context, start this screen.
        context.startActivity(new Intent(context, MoPubBrowser.class).putExtra(URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserClient(this));
        // Height 0 with weight 1 makes the page take all the height the button bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        backButton = button(bar, BrowserIcon.UNLEFT_ARROW);
        forwardButton = button(bar, BrowserIcon.UNRIGHT_ARROW);
        // This replaces the listener that button() set, so reload clicks never reach onClick().
        button(bar, BrowserIcon.REFRESH).setOnClickListener(new ReloadClickListener(this));
        closeButton = button(bar, BrowserIcon.CLOSE);
        root.addView(bar);
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    private ImageButton button(LinearLayout bar, BrowserIcon icon) {
        ImageButton button = new ImageButton(this);
        button.setImageDrawable(icon.getDrawable(this));
        button.setOnClickListener(this);
        // Width 0 with weight 1 gives each button an equal share of the bar.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onClick(View view) {
        // A back or forward click with no history in that direction matches no branch and does
        // nothing.
        if (view == backButton && webView.canGoBack()) {
            webView.goBack();
        } else if (view == forwardButton && webView.canGoForward()) {
            webView.goForward();
        } else if (view == closeButton) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The page is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    /** The forward button. */
    public static ImageButton getForwardButton(MoPubBrowser browser) {
        return browser.forwardButton;
    }

    /** The back button. */
    public static ImageButton getBackButton(MoPubBrowser browser) {
        return browser.backButton;
    }

    /** The page. */
    public static WebView getWebView(MoPubBrowser browser) {
        return browser.webView;
    }
}
