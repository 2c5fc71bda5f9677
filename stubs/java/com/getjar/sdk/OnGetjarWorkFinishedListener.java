// Stand-in for the GetJar SDK: hears the results of GetJar's background work (see GetjarClient,
// which does none).
package com.getjar.sdk;

import android.content.Intent;

public interface OnGetjarWorkFinishedListener {

    void onWorkFinished(Intent resultsIntent);
}
