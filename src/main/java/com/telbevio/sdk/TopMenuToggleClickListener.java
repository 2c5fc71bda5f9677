/*
 * Toggles the register form: a click shows it when it is GONE and hides it otherwise, including
 * when it is INVISIBLE.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.fragment.TopMenuFragment;

public final class TopMenuToggleClickListener implements View.OnClickListener {

    private TopMenuFragment fragment;

    public TopMenuToggleClickListener(TopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (TopMenuFragment.getRegisterForm(fragment).getVisibility() == View.GONE) {
            this.fragment.show();
        } else {
            this.fragment.hide();
        }
    }
}
