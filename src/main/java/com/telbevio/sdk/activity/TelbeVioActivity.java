package com.telbevio.sdk.activity;

import android.os.Bundle;

import com.telbevio.sdk.ActivityHost;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.TelbeVio;

/**
 * Where a guest lands from a flyer: what the rewards are. Its button leads on to the SDK's home screen.
 */
public class TelbeVioActivity extends ActivityHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentUtils.IntentResolver.getResourceId(this, "layout", "landing"));
        findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", "toRewards")).setOnClickListener(v -> {
            TelbeVio.displaySdkHomeScreen(this);
            finish();
        });
    }
}
