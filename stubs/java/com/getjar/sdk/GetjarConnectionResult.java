// Stand-in for the GetJar SDK: a failed connection, with the screen that may resolve it (see
// GetjarClient, whose connections don't fail).
package com.getjar.sdk;

import android.content.Intent;

public class GetjarConnectionResult {

    private final Intent resolutionIntent;

    public GetjarConnectionResult(Intent resolutionIntent) {
        this.resolutionIntent = resolutionIntent;
    }

    public boolean hasResolution() {
        return resolutionIntent != null;
    }

    public Intent getResolutionIntent() {
        return resolutionIntent;
    }
}
