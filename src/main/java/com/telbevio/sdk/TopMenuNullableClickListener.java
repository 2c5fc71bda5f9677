package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuNullableClickListener implements View.OnClickListener {

    private TopMenuFragment fragment;

    public TopMenuNullableClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The returned view is only looked up; nothing is done with it.
        if (TopMenuFragment.getOptionalView(fragment) != null) {
            TopMenuFragment.getOptionalView(fragment);
        }
    }
}
