/*
 * When run, posts a message with what = 9 to the offer activity's handler, carrying the url field
 * from LinkTask as its object. The handler then processes the link on its own looper's thread.
 */
package com.telbevio.sdk;

import android.os.Message;

import com.telbevio.sdk.activity.SingleOfferActivity;

public final class OfferMessageTask extends LinkTask {

    private SingleOfferActivity activity;

    public OfferMessageTask(SingleOfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain(SingleOfferActivity.getHandler(activity), 9);
        msg.obj = url;
        msg.sendToTarget();
    }
}
