package com.telbevio.sdk;

import android.view.View;
import android.view.animation.Animation;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedAnimationListener implements Animation.AnimationListener {

    private ExpandedLayout layout;

    public ExpandedAnimationListener(ExpandedLayout layout) {
        this.layout = layout;
    }

    /**
     * The view is set to GONE only when the animation ends, so the animation stays visible
     * while it runs.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        ExpandedLayout.getExpandableView(this.layout).setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
