/*
 * Runnable that replaces everything inside the controller's MoPubView with the given view, using
 * layout parameters the controller builds for it, and does nothing when the MoPubView is null.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.external.mobileads.MoPubView;

final class ViewAttachTask implements Runnable {
    private AdController controller;
    private final View view;

    ViewAttachTask(AdController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void run() {
        MoPubView moPubView = controller.getMoPubView();
        if (moPubView != null) {
            moPubView.removeAllViews();
            moPubView.addView(view, controller.buildLayoutParams(view));
        }
    }
}
