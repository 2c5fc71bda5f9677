/*
 * Click listener that asks the SDK to display its home screen, using the context of the bar it was
 * built with.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.AbstractBar;

public final class HomeButtonListener implements View.OnClickListener
{
    private AbstractBar bar;

    public HomeButtonListener(final AbstractBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(final View view) {
        TelbeVio.displaySdkHomeScreen(this.bar.getContext());
    }
}
