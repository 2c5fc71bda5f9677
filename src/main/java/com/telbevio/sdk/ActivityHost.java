package com.telbevio.sdk;

import com.telbevio.sdk.locale.LocalizedActivity;

/**
 * Base of the SDK's screens with a close button, the view with id "close": a click on it
 * finishes the screen.
 */
public class ActivityHost extends LocalizedActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "close"))
                .setOnClickListener(new CloseClickListener(this));
    }
}
