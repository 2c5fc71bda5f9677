/*
 * Click listener that submits the current text of the flyer's input view through Flyer.submit,
 * with the last argument null.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerCopyListener implements View.OnClickListener {

    private Flyer flyer;

    public FlyerCopyListener(Flyer flyer) {
        this.flyer = flyer;
    }

    @Override
    public final void onClick(View v) {
        Flyer.submit(this.flyer, Flyer.getInputView(this.flyer).getText().toString(), null);
    }
}
