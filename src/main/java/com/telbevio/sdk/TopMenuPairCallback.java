/*
 * Receives a result pair and, when its first element is true, refreshes the register form and
 * updates the fragment's visibility; false does nothing, and a null first element throws on
 * unboxing.
 */
package com.telbevio.sdk;

import android.util.Pair;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuPairCallback implements ResultCallback {

    private TopMenuFragment fragment;

    public TopMenuPairCallback(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(Object resultData) {
        Pair<Boolean, ?> result = (Pair<Boolean, ?>) resultData;
        if (result.first) {
            TopMenuFragment.getRegisterForm(fragment).refresh();
            TopMenuFragment.updateVisibility(fragment);
        }
    }
}
