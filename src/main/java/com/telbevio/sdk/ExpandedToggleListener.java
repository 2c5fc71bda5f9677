/*
 * Click listener that inverts the layout's toggle. Going through setChecked also runs the toggle's
 * own checked-change listener, if one is set.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedToggleListener implements View.OnClickListener {
    private ExpandedLayout layout;

    public ExpandedToggleListener(ExpandedLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        ExpandedLayout.getToggle(layout).setChecked(!ExpandedLayout.getToggle(this.layout).isChecked());
    }
}
