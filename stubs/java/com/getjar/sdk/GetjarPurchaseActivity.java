// Stand-in for the GetJar SDK's purchase screen (ACTION_PURCHASE), which can't be had here. It
// answers unpaid: it closes at once with RESULT_CANCELED, so the host reports the purchase failed.
package com.getjar.sdk;

import android.app.Activity;
import android.os.Bundle;

public class GetjarPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
