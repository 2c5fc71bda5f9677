/*
 * Holds the device udid and the attribution and advertising ids in static fields and loads them on
 * request. requestUdid restores all three from the local store, falling back to a file for the
 * udid. It reports a known udid at once and starts a UdidFetchThread when any of the three is
 * still missing.
 */
package com.telbevio.sdk;

import android.content.Context;

public final class UdidManager {

    /**
     * Callback used for notifying when UDID is fetched.
     */
    public interface UdidCallback {
        void onUdidReady();
    }

    /**
     * Unique device id
     */
    static String udid;

    public static String attributionId;

    public static String advertisingId;

    LocalDataStore.UdidStore store;

    LocalFileStore prefs;

    private static UdidManager instance;

    private UdidManager() {}

    public synchronized static UdidManager getInstance() {
        if (instance == null) {
            instance = new UdidManager();
        }

        return instance;
    }

    public static Integer getUdidInt() {
        // The udid is assumed to be decimal digits: "42" gives 42, and anything else throws
        // NumberFormatException.
        return udid != null ? Integer.valueOf(udid) : null;
    }

    public void requestUdid(Context context, UdidCallback callback) {
        final String baseUrl = RequestDispatcher.getBaseUrl();
        // SdkCore.init must have created the store first; both stores are keyed by the dispatcher
        // base url.
        store = SdkCore.getStore().getUdidStore(baseUrl);
        prefs = new LocalFileStore(baseUrl);

        LocalDataStore.UdidRecord record = store.getUdid();

        udid = record.udid;
        attributionId = record.fbAttr;
        advertisingId = record.gaAttr;

        if (udid == null) {
            udid = prefs.readFile("udid");
        }

        if (udid != null) {
            store.setUdidString(udid);

            if (callback != null) {
                callback.onUdidReady();
            }
        }

        // When the udid is already known, the thread only refreshes the two ids, so it does not
        // call the callback a second time.
        if (attributionId == null || advertisingId == null || udid == null) {
            fetchUdidAsync(context, callback);
        }
    }

    public void fetchUdidAsync(Context context, UdidCallback callback) {
        new UdidFetchThread(this, context, callback).start();
    }
}
