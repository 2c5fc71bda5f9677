/*
 * Loads round images one URL at a time with Picasso and adds each one that arrives as a new child,
 * showing it at once. The load callback posts what 2 to the handler with the image, or null on
 * failure, and the handler then starts the next load. The chain is serial, so at most one load
 * runs at a time; when the index reaches the end, automatic flipping starts. The flip animations
 * are rebuilt whenever the size changes, around the view's centre.
 */
package com.telbevio.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.telbevio.sdk.FlipAnimation;
import com.telbevio.sdk.ImageFlipCallback;

/**
 * Shows round images from URLs in turn: each is loaded, then turned to with a flip a second
 * later; an image that fails is skipped. Once all have come, it keeps flipping through them.
 */
public class ImageFlipper extends ViewFlipper {
    /**
     * Only what 2 is acted on; a null obj means the image failed, and it is skipped without adding
     * a child.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (msg.obj != null) {
                    addView((RoundImageView) msg.obj);
                    setDisplayedChild(getChildCount() - 1);
                }
                loadNext();
            }
        }
    };
    /**
     * Starts empty so that loadNext before setImageUrls would start flipping instead of indexing
     * past the array.
     */
    private String[] urls = {};
    private int next;

    public ImageFlipper(Context context) {
        this(context, null);
    }

    public ImageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three seconds between flips once startFlipping has run.
        setFlipInterval(3000);
    }

    public static Handler getHandler(ImageFlipper flipper) {
        return flipper.handler;
    }

    public void setImageUrls(String... urls) {
        this.urls = urls;
        next = 0;
        // An empty list starts flipping at once, with no children.
        loadNext();
    }

    private void loadNext() {
        if (next == urls.length) {
            startFlipping();
            return;
        }
        RoundImageView image = new RoundImageView(getContext());
        // next is advanced before the load finishes, so the handler's loadNext picks up the
        // following URL.
        Picasso.with(getContext()).load(urls[next++]).into(image, new ImageFlipCallback(this, image));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The incoming view turns from -90 to 0 degrees and the outgoing one from 0 to 90, both
        // about the centre; for example, 400 by 300 gives a centre at (200, 150).
        FlipAnimation in = new FlipAnimation(-90, 0, w / 2f, h / 2f, 310, false);
        FlipAnimation out = new FlipAnimation(0, 90, w / 2f, h / 2f, 310, true);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
