/*
 * On click, passes the test game activity to TelbeVio.displaySdkHomeScreen so the SDK home screen
 * is shown. That activity is the only state this listener holds.
 */
package com.telbevio.sdk;

import android.view.View;

import com.telbevio.sdk.activity.TestGameActivity;

public final class HomeButtonClickListener implements View.OnClickListener {

    private TestGameActivity activity;

    public HomeButtonClickListener(TestGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TelbeVio.displaySdkHomeScreen(activity);
    }
}
