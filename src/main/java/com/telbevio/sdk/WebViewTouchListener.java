package com.telbevio.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.telbevio.external.mobileads.BaseHtmlWebView;

public final class WebViewTouchListener implements View.OnTouchListener {
    private BaseHtmlWebView webView;
    private final boolean scrollable;

    public WebViewTouchListener(BaseHtmlWebView parentWebView, boolean scrollable) {
        webView = parentWebView;
        this.scrollable = scrollable;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseHtmlWebView.getTouchTracker(webView).trackTouch(event);
        // Every event is tracked first. Only move events are consumed, and only when
        // the view is not scrollable; all other events pass through.
        return event.getAction() == MotionEvent.ACTION_MOVE && !scrollable;
    }
}
