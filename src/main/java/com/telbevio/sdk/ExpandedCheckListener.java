/*
 * Checked-change listener that copies the compound button's new checked state into the expandable
 * layout through its setChecked.
 */
package com.telbevio.sdk;

import android.widget.CompoundButton;

import com.telbevio.sdk.ui.ExpandedLayout;

public final class ExpandedCheckListener implements CompoundButton.OnCheckedChangeListener {
    private ExpandedLayout layout;

    public ExpandedCheckListener(final ExpandedLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        this.layout.setChecked(checked);
    }
}
