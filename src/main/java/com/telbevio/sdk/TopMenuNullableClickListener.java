/*
 * Opens the personal profile activity from the clicked view's context, and only once the fragment
 * has a display name view.
 */
package com.telbevio.sdk;

import android.content.Intent;
import android.view.View;

import com.telbevio.sdk.activity.PersonalActivity;
import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuNullableClickListener implements View.OnClickListener {

    private TopMenuFragment fragment;

    public TopMenuNullableClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The signed-in user's name opens the personal profile.
        if (TopMenuFragment.getDisplayNameView(fragment) != null) {
            v.getContext().startActivity(new Intent(v.getContext(), PersonalActivity.class));
        }
    }
}
