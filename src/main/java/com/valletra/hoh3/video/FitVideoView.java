/*
 * A VideoView whose measured size keeps the video's aspect ratio. Its own prepared listener
 * captures the MediaPlayer and the video dimensions, keeps them current through size-change
 * callbacks, and then forwards to any listener the caller set. onMeasure reads those dimensions to
 * fit the view to the parent's measure specs. Until the player is prepared both dimensions are
 * zero, and measurement falls back to the spec sizes.
 */
package com.valletra.hoh3.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

public class FitVideoView extends VideoView {

    private static final String TAG = "FitVideoView";

    /**
     * The caller's listener is kept here and not handed to VideoView, so the internal listener
     * registered in initView stays the one the player calls.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = null;
    private MediaPlayer mediaPlayer = null;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public FitVideoView(Context context) {
        super(context);
        initView();
    }

    public FitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Registers through super because setOnPreparedListener is overridden to record the
        // caller's listener only, so calling the override here would install nothing.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                FitVideoView.this.mediaPlayer = mediaPlayer;
                FitVideoView.this.mVideoWidth = mediaPlayer.getVideoWidth();
                FitVideoView.this.mVideoHeight = mediaPlayer.getVideoHeight();
                Log.d(TAG, "::initView::onPrepared video size width: " + mVideoWidth + ", height: " + mVideoHeight);
                FitVideoView.this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        Log.d(TAG, "::initView::onVideoSizeChanged new video width: " + width + ", height: " + height);
                        FitVideoView.this.mVideoWidth = width;
                        FitVideoView.this.mVideoHeight = height;
                    }
                });
                if (FitVideoView.this.onPreparedListener != null) {
                    FitVideoView.this.onPreparedListener.onPrepared(mediaPlayer);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        Log.d(TAG, "::setOnPreparedListener called");
        this.onPreparedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "::onMeasure("
                + View.MeasureSpec.toString(widthMeasureSpec)
                + ", "
                + View.MeasureSpec.toString(heightMeasureSpec)
                + ")");
        // With no video size yet, getDefaultSize gives the spec size for EXACTLY or AT_MOST and
        // zero for UNSPECIFIED, and these values stand unless both video dimensions are positive.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Aspect is width over height and is used only inside the block below, where both are
        // positive; for 1920x1080 it is about 1.778.
        float aspect = mVideoWidth / (float) mVideoHeight;
        Log.d(TAG, "::onMeasure video aspect: " + aspect);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // Whenever the width is exact, height is derived from it and the height spec size is
            // not consulted. Example: a 1920x1080 video with an exact width of 1080 gives a height
            // of (int)(1080 / 1.778) = 607.
            if (widthSpecMode == View.MeasureSpec.EXACTLY
                    && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = (int) (width / aspect);
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = (int) (width / aspect);
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // An exact height with an AT_MOST width still lets the width fill its limit and
                // derives the height from it; otherwise the exact height sets the width.
                if (widthSpecMode == View.MeasureSpec.AT_MOST) {
                    width = widthSpecSize;
                    height = (int) (width / aspect);
                } else {
                    height = heightSpecSize;
                    width = (int) (height * aspect);
                }
            } else {
                // With neither dimension exact, measurement starts from the native video size and
                // shrinks to fit each AT_MOST limit, width first and then height. Example:
                // 1920x1080 with at most 720 wide and at most 300 high becomes 720x405, then
                // 533x300.
                width = mVideoWidth;
                height = mVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST
                        && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = (int) (width / aspect);
                }
                if (heightSpecMode == View.MeasureSpec.AT_MOST
                        && height > heightSpecSize) {
                    if (widthSpecMode == View.MeasureSpec.AT_MOST) {
                        height = heightSpecSize;
                        width = (int) (height * aspect);
                    } else {
                        height = heightSpecSize;
                        width = (int) (height * aspect);
                    }
                }
            }
        }
        Log.d(TAG, "::onMeasure result width: " + width + ", height: " + height);
        setMeasuredDimension(width, height);
    }
}
