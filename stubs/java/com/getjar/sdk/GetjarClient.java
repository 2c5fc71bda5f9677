// Stand-in for the GetJar SDK (com.getjar.sdk), which can't be had here. The GetJar service is
// answered locally and unpaid: connecting succeeds at once, the purchase screen
// (GetjarPurchaseActivity) closes canceled, and no voucher was ever issued, so a redeem fails.
package com.getjar.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GetjarClient {

    public static final String ACTION_PURCHASE = "com.getjar.sdk.PURCHASE";
    private static final int REDEEM_STATUS_UNKNOWN_VOUCHER = 1;

    private static final String TAG = "GetjarClient";

    private final GetjarConnectionCallbacks connectionCallbacks;
    private boolean connected = false;

    private GetjarClient(Builder builder) {
        connectionCallbacks = builder.connectionCallbacks;
    }

    public void connect() {
        connected = true;
        connectionCallbacks.onConnected();
    }

    public boolean isConnected() {
        return connected;
    }

    public Intent getPurchaseIntent(String productId, String productName, String productDescription, long cost) {
        return new Intent(ACTION_PURCHASE)
                .putExtra("product_id", productId)
                .putExtra("product_name", productName)
                .putExtra("product_description", productDescription)
                .putExtra("cost", cost);
    }

    public void redeemVoucher(String voucherToken, String developerPayload, OnGetjarVoucherRedeemedListener listener) {
        listener.onVoucherRedeemed(REDEEM_STATUS_UNKNOWN_VOUCHER, null);
    }

    public void confirmVoucher(String voucherToken) {
        Log.d(TAG, "confirmVoucher: " + voucherToken);
    }

    public static class Builder {

        private final GetjarConnectionCallbacks connectionCallbacks;

        public Builder(String appToken, Context context, Intent intent,
                OnGetjarWorkFinishedListener workFinishedListener, GetjarConnectionCallbacks connectionCallbacks) {
            this.connectionCallbacks = connectionCallbacks;
        }

        /** The account picker is never shown here. */
        public Builder setAccountPickerTitle(String title) {
            return this;
        }

        public GetjarClient create() {
            return new GetjarClient(this);
        }
    }
}
