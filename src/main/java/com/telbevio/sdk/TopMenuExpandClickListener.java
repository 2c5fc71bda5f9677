/*
 * Toggles the fragment's login form: a click expands it when the form is GONE and collapses it
 * otherwise, including when it is INVISIBLE.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuExpandClickListener implements View.OnClickListener {

    private TopMenuFragment fragment;

    public TopMenuExpandClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (TopMenuFragment.getLoginForm(fragment).getVisibility() == View.GONE) {
            fragment.expand();
        } else {
            fragment.collapse();
        }
    }
}
