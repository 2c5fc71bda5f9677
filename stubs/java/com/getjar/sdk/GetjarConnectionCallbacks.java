// Stand-in for the GetJar SDK: how GetjarClient.connect reports (see GetjarClient).
package com.getjar.sdk;

public interface GetjarConnectionCallbacks {

    void onConnected();

    void onConnectionFailed(GetjarConnectionResult result);
}
