package com.telbevio.sdk.activity;

import android.os.Bundle;

import com.telbevio.sdk.ActivityHost;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.TelbeVio;

/**
 * "Get started", opened from the home screen's top menu: how the rewards work. Its button leads on to the SDK's home screen.
 */
public class GetStartedActivity extends ActivityHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentUtils.IntentResolver.getResourceId(this, "layout", "get_started"));
        findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "toRewards")).setOnClickListener(v -> {
            TelbeVio.displaySdkHomeScreen(this);
            finish();
        });
    }
}
