/*
 * Replaces the URL spans of a TextView's text with spans that can pass the clicked URL to a
 * LinkTask on a new background thread, instead of using URLSpan's own link handling. wrapLinks
 * builds one wrapper for each existing span and installs a copy of the text, and onClick then
 * drives the shared task.
 */
package com.telbevio.sdk;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public final class ClickableUrlSpan extends URLSpan {
    /**
     * The wrapped span, whose URL is read again at click time and passed to the task.
     */
    private URLSpan original;
    /**
     * May be null, in which case clicks fall back to URLSpan's own handling.
     */
    private LinkTask task;

    private ClickableUrlSpan(URLSpan source, LinkTask task) {
        super(source.getURL());
        this.original = source;
        this.task = task;
    }

    @Override
    public final void
    onClick(View widget) {
        // One task instance is shared by every span wrapped in the same call, so each click's
        // thread holds the task while it sets url and runs.
        if (this.task != null) {
            final String url = original.getURL();
            // The task runs on this new thread, not on the thread that delivered the click.
            new Thread(() -> {
                synchronized (task) {
                    task.url = url;
                    task.run();
                }
            }).start();
        } else
            super.onClick(widget);
    }

    public static void wrapLinks(TextView
                                         content, LinkTask task) {
        try {
            // Throws ClassCastException when the text is not a SpannedString; the catch below then
            // leaves the view's text as it was, because setText is the last step.
            SpannedString text = (SpannedString) content.getText();
            SpannableString wrapped = new SpannableString(text);
            URLSpan[] spans = wrapped.getSpans(0, wrapped.length(), URLSpan.class);
            int start, end;
            ClickableUrlSpan newSpan;
            for (URLSpan span : spans) {
                start = wrapped.getSpanStart(span);
                end = wrapped.getSpanEnd(span);
                // The old span is removed before the wrapper is set over the same start and end,
                // so each link keeps a single URL span.
                wrapped.removeSpan(span);
                newSpan = new ClickableUrlSpan(span, task);
                wrapped.setSpan(newSpan, start, end, 0);
            }
            content.setText(wrapped);
        } catch (Exception x) {
        }
    }
}
