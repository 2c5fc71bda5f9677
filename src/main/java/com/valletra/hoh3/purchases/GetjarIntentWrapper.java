package com.valletra.hoh3.purchases;

import android.content.Intent;

/**
 * Holds a GetJar intent in the queue of received intents. Two wrappers are equal when their
 * intents carry the same action, data and extras, so the same intent is queued only once.
 */
public class GetjarIntentWrapper {

    private final Intent intent;

    public GetjarIntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GetjarIntentWrapper
                && intent.toUri(0).equals(((GetjarIntentWrapper) other).intent.toUri(0));
    }

    @Override
    public int hashCode() {
        return intent.toUri(0).hashCode();
    }
}
