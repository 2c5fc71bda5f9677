/*
 * Receives a Boolean result and, when it is true, refreshes the login form and updates the
 * fragment's visibility; false leaves both unchanged.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuVisibilityCallback implements ResultCallback {

    private TopMenuFragment fragment;

    public TopMenuVisibilityCallback(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object resultData) {
        Boolean result = (Boolean) resultData;
        if (result) {
            TopMenuFragment.getLoginForm(fragment).refresh();
            TopMenuFragment.updateVisibility(fragment);
        }
    }
}
