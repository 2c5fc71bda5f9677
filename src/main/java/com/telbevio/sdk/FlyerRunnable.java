/*
 * LinkTask whose run opens the home screen through IntentResolver, using the context of the flyer
 * it was built with.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.Flyer;

public final class FlyerRunnable extends LinkTask
{
    private Flyer flyer;

    public FlyerRunnable(final Flyer flyer) {
        super();
        this.flyer = flyer;
    }

    @Override
    public final void run() {
        IntentUtils.IntentResolver.openHomeScreen(this.flyer.getContext());
    }
}
