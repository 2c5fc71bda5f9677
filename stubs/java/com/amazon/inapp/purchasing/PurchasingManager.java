// Stand-in for Amazon In-App Purchasing v1 (com.amazon.inapp.purchasing), which can't be had here.
// The Amazon store is answered locally and unpaid: each request gets a fresh request id and its
// response is delivered to the registered observer on the main thread, as the store does. The user
// id request succeeds, a purchase fails and a restore finds no receipts.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public final class PurchasingManager {

    private static final String USER_ID = "local-user";

    private static BasePurchasingObserver observer;
    private static int lastRequestId = 0;

    private PurchasingManager() { }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        post(new Runnable() { public void run() { observer.onSdkAvailable(true); } });
    }

    public static String initiateGetUserIdRequest() {
        final String requestId = nextRequestId();
        post(new Runnable() { public void run() {
            observer.onGetUserIdResponse(new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
        } });
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        final String requestId = nextRequestId();
        post(new Runnable() { public void run() {
            observer.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
        } });
        return requestId;
    }

    public static String initiatePurchaseUpdatesRequest(final Offset offset) {
        final String requestId = nextRequestId();
        post(new Runnable() { public void run() {
            observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                    PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, new HashSet<Receipt>(), false, offset));
        } });
        return requestId;
    }

    private static synchronized String nextRequestId() {
        return String.valueOf(++lastRequestId);
    }

    private static void post(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
