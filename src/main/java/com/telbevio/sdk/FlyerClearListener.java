/*
 * Click listener that calls Flyer.submit on its flyer with both further arguments null.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerClearListener implements View.OnClickListener {

    private Flyer flyer;

    public FlyerClearListener(Flyer flyer) {
        this.flyer = flyer;
    }

    @Override
    public final void onClick(View v) {
        Flyer.submit(this.flyer, null, null);
    }
}
