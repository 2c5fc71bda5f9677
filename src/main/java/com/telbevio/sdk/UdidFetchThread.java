/*
 * Background thread that reads the Facebook attribution id and Google advertising id into
 * UdidManager's static fields. It saves them with the current udid and a timestamp, and asks the
 * server for a udid when none is known. Each lookup is caught on its own, so one failure leaves
 * the other id and the rest of the run intact.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.util.Log;

import com.facebook.Settings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class UdidFetchThread extends Thread {

    UdidManager udidManager;
    private final Context context;
    private final UdidManager.UdidCallback callback;

    UdidFetchThread(UdidManager udidManager, Context context, UdidManager.UdidCallback callback) {
        super();

        this.udidManager = udidManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            UdidManager.attributionId =
                Settings.getAttributionId(context.getContentResolver());
        } catch (Exception e) {
            Log.e("UdidManager", "Unable to retrieve fa:" + e.toString());
        }

        try {
            // getAdvertisingIdInfo blocks and is not allowed on the main thread, which is why this
            // work runs on its own thread.
            UdidManager.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            Log.e("UdidManager", "Unable to retrieve ga:" + e.toString());
        }

        // A failed lookup leaves the field holding whatever value it had, and that value is what
        // gets saved.
        LocalDataStore.UdidRecord record =
            new LocalDataStore.UdidRecord(UdidManager.udid, UdidManager.attributionId, UdidManager.advertisingId,
                    System.currentTimeMillis());
        udidManager.store.setUdid(record);

        // When a udid already exists, nothing is sent and this thread never calls the callback.
        if (UdidManager.udid == null) {
            RequestDispatcher mgr = RequestDispatcher.getInstance();
            UdidRequest request = new UdidRequest(mgr.getContext(),
                    UdidManager.attributionId,
                    UdidManager.advertisingId);
            request.setCallback(new UdidResponseHandler(this, callback));

            mgr.send(request);
        }

    }
}
