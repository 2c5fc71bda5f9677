/*
 * Forwards a click to the fragment's action listener with a null result, and does nothing when the
 * fragment has no listener.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuActionClickListener implements View.OnClickListener {

    private TopMenuFragment fragment;

    public TopMenuActionClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (TopMenuFragment.getActionListener(fragment) != null) {
            TopMenuFragment.getActionListener(fragment).onResult(null);
        }
    }
}
