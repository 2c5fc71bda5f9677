/*
 * Click listener for the get-started button. It reads the holder's handler at click time and does
 * nothing when none is set.
 */
package com.telbevio.sdk;

import android.view.View;

final class TopMenuClickListener implements View.OnClickListener {
    private TopMenuHolder holder;

    TopMenuClickListener(TopMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.getStartedHandler != null) {
            this.holder.getStartedHandler.startGetStarted(v);
        }
    }
}
