/*
 * For move events only, the listener consumes the gesture when the stored flag is false and lets
 * it through when true. No other action is ever consumed.
 */
package com.telbevio.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.telbevio.sdk.ui.Banner;

public final class BannerTouchListener implements View.OnTouchListener {
    public BannerTouchListener(final Banner banner, boolean enabled) {
        this.enabledInEditMode = enabled;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            return !enabledInEditMode;
        }
        return false;
    }

    private final boolean enabledInEditMode;
}
