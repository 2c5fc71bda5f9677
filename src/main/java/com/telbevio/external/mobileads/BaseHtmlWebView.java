package com.telbevio.external.mobileads;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telbevio.sdk.WebViewTouchListener;

/**
 * A web view for HTML ads. It does not scroll, and it tells a user's tap from a page that moves
 * on its own.
 */
public class BaseHtmlWebView extends WebView {

    /** Notes that the user lifted a finger on the view. */
    public static final class TouchTracker {
        private boolean clicked;

        public void trackTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clicked = true;
            }
        }

        /** Whether the user tapped since the last call. */
        public boolean takeClick() {
            boolean result = clicked;
            clicked = false;
            return result;
        }
    }

    private final TouchTracker touchTracker = new TouchTracker();

    public BaseHtmlWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOnTouchListener(new WebViewTouchListener(this, false));
    }

    public static TouchTracker getTouchTracker(BaseHtmlWebView view) {
        return view.touchTracker;
    }

    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
