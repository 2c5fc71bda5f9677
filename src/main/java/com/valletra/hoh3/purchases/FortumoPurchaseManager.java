/*
 * Sells and tracks non-consumable products through the Fortumo SDK. Construction builds a catalog
 * keyed by product id, and init turns on Fortumo's payment broadcast, registers updateReceiver and
 * starts a background restore. purchaseProduct stores the caller's listener for the product and
 * opens FortumoPaymentActivity. When Fortumo broadcasts a status, handlePurchaseUpdate maps its
 * service id back to a product and reports the final outcome to that listener. restorePurchases
 * asks Fortumo about every product on a worker thread and rebuilds purchasedProductsMap, which
 * isProductPurchased reads under the same lock.
 */
package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.fortumo.android.Fortumo;
import com.valletra.hoh3.config.ConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FortumoPurchaseManager extends BasePurchaseManager {
    /**
     * Required of any broadcaster delivering to updateReceiver, and also handed to Fortumo when
     * its payment broadcast is enabled, so both sides must use this same value.
     */
    public final static String PAYMENT_INFO_BROADCAST_PERMISSION = "com.alawar.hoh3free.PAYMENT_INFO_BROADCAST_PERMISSION";

    private static final String TAG = "FortumoPurchaseManager";

    private Context context;
    /**
     * Catalog keyed by product id; read by purchase, restore and the service-id lookup.
     */
    private Map<String, ProductInfo> productInfoMap = new HashMap<String, ProductInfo>();
    /**
     * Listeners of purchases in flight, keyed by product id. There is at most one request per
     * product, and it is removed when a final status arrives.
     */
    private Map<String, PurchaseRequestData> purchaseRequestMap = new HashMap<String, PurchaseRequestData>();
    /**
     * Products Fortumo reported as BILLED on the last restore. It is shared between the restore
     * thread and callers, so every access locks on the map itself.
     */
    private Map<String, ProductInfo> purchasedProductsMap = new HashMap<String, ProductInfo>();
    /**
     * Non-null while a restore is running; a second restorePurchases call in that window throws.
     */
    private RestoreRequestData restoreRequestData;

    /**
     * Action of the purchase-update broadcasts that updateReceiver listens for.
     */
    public static final String PURCHASE_UPDATED_INTENT = "com.alawar.hoh3.intents.PURCHASE_UPDATED_INTENT";

    /**
     * Purchase info
     */
    public static class ProductInfo {
        public String productId;
        public String serviceId;
        public String inAppSecret;
        public String productName;
        public String productTitle;
    }

    /**
     * Purchase data used by this manager
     */
    private static class PurchaseRequestData {
        public PurchaseManager.ProductPurchaseListener listener;
    }

    /**
     * Purchase restore data used by this manager
     */
    private static class RestoreRequestData {
        public PurchaseManager.PurchasesRestoreListener listener;
    }

    /**
     * Instantiates purchase manager
     * @param context Context used by this manager
     * @param productInfoList Products this manager is working with
     */
    public FortumoPurchaseManager(Context context, List<ProductInfo> productInfoList) {
        this.context = context;

        // Preparing products collection
        productInfoMap.clear();
        // Later entries with the same productId replace earlier ones. Unlike the other
        // constructor, this one does not call init, so no receiver is registered and no restore
        // runs until init is called.
        for (ProductInfo productInfo : productInfoList) {
            productInfoMap.put(productInfo.productId, productInfo);
        }
    }

    /**
     * Builds a one-product catalog from config values with a fixed product id and title, then
     * calls init right away.
     */
    public FortumoPurchaseManager(Activity activity, ConfigProvider config) {
        this.context = activity;

        ProductInfo productInfo = new ProductInfo();
        productInfo.productId = "com.alawar.hoh3free.unlock";
        productInfo.serviceId = config.getFortumoServiceId();
        productInfo.inAppSecret = config.getFortumoInAppSecret();
        productInfo.productName = config.getFortumoProductName();
        productInfo.productTitle = "Full game";
        productInfoMap.put(productInfo.productId, productInfo);
        // updateReceiver is already set here, because field initializers run before the
        // constructor body even though the field is declared further down.
        init();
    }

    /**
     * Must run before dispose, which unregisters the receiver registered here.
     */
    public void init() {
        Fortumo.setLoggingEnabled(true);

        // Enabling Fortumo payment broadcast
        Fortumo.enablePaymentBroadcast(context, PAYMENT_INFO_BROADCAST_PERMISSION);

        // Registering broadcast receiver which would receive purchase updates
        IntentFilter intentFilter = new IntentFilter(PURCHASE_UPDATED_INTENT);
        // Only broadcasters holding the permission reach the receiver, and the null handler means
        // onReceive runs on the main thread.
        context.registerReceiver(updateReceiver, intentFilter, PAYMENT_INFO_BROADCAST_PERMISSION, null);

        // Initial purchases restore
        try {
            // A null listener means nobody is told when the restore finishes, but it still fills
            // purchasedProductsMap. The call throws if a restore is already running, which is
            // logged and ignored.
            restorePurchases(null);
        } catch (Exception ex) {
            // not a problem here
            Log.e(TAG, "Initial purchases restore failed: " + ex);
        }
    }

    @Override
    public void dispose() {
        // Dropping pending requests means their listeners are never called, even if Fortumo
        // reports later.
        purchaseRequestMap.clear();
        restoreRequestData = null;

        // Unregistering broadcast receiver which received purchase updates
        context.unregisterReceiver(updateReceiver);

        // Disabling Fortumo payment broadcast
        Fortumo.disablePaymentBroadcast(context);

        Fortumo.setLoggingEnabled(false);
    }

    /**
     * Gets name of this purchase manager
     */
    @Override
    public String getName() {
        return "nook";
    }

    @Override
    public boolean isProductPurchased(String productId) {
        // Reflects only the last finished restore; handlePurchaseUpdate does not add to this map,
        // so a product billed since then shows up only after another restore.
        synchronized (purchasedProductsMap) {
            // Simply looking up the cached list
            return purchasedProductsMap.containsKey(productId);
        }
    }

    @Override
    public void purchaseProduct(String productId, PurchaseManager.ProductPurchaseListener listener)
            throws PurchaseException {
        Log.d(TAG, "User requested purchase, productId: " + productId);

        // Only one purchase per product may run at a time; a second request before a final status
        // throws.
        if (purchaseRequestMap.containsKey(productId)) {
            Log.e(TAG, String.format("Already purchasing product with id %s ", productId));
            throw new PurchaseException(
                    String.format("Already purchasing product with id %s ", productId));
        }

        PurchaseRequestData requestData = new PurchaseRequestData();
        requestData.listener = listener;
        purchaseRequestMap.put(productId, requestData);

        // Retrieving product info
        ProductInfo productInfo = productInfoMap.get(productId);
        if (productInfo == null) {
            Log.e(TAG, String.format("Not found product info for productId %s ", productId));
            throw new PurchaseException(
                    String.format("Not found product info for productId %s ", productId));
        }

        Log.d(TAG, "showing FortumoPaymentActivity");

        // Starting fortumo activity
        Bundle paymentInfoMap = new Bundle();
        // Extras passed to FortumoPaymentActivity, carrying the product's Fortumo credentials from
        // the catalog.
        paymentInfoMap.putBoolean("paymentRequested", true);
        paymentInfoMap.putString("service_id", productInfo.serviceId);
        paymentInfoMap.putString("inapp_secret", productInfo.inAppSecret);
        paymentInfoMap.putString("product_name", productInfo.productName);
        paymentInfoMap.putString("product_title", productInfo.productTitle);

        Intent intent = new Intent(context, FortumoPaymentActivity.class);
        intent.putExtras(paymentInfoMap);
        // The outcome arrives later as a broadcast handled by handlePurchaseUpdate, not as a
        // return value.
        context.startActivity(intent);
    }

    @Override
    public void restorePurchases(PurchaseManager.PurchasesRestoreListener listener) throws PurchaseException {
        Log.d(TAG, "Products restore requested");

        // Only one restore may run at a time.
        if (restoreRequestData != null) {
            Log.e(TAG, "Already processing purchases restore");
            throw new PurchaseException("Already processing purchases restore");
        }

        RestoreRequestData requestData = new RestoreRequestData();
        requestData.listener = listener;
        restoreRequestData = requestData;

        // Passing off processing to other thread
        Thread purchasesRestoreThread = new Thread() {
            @Override
            public void run() {
                handlePurchasesRestore();
            }
        };
        purchasesRestoreThread.start();
        Log.d(TAG, "Purchases restore thread started");
    }

    /**
     * Handles purchase information updates
     * @param context Context this method is called in
     * @param intent Intent which contains purchase condition details
     */
    private void handlePurchaseUpdate(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, and 0 is handled below like NOT_SENT.
        int newStatus = extras.getInt("billing_status");
        String serviceId = extras.getString("service_id");

        Log.d(TAG, String.format("::handlePurchaseUpdate New status: %s, serviceId: %s",
                getStatusDescription(newStatus), serviceId));

        // Fortumo reports by service id, so it is mapped back to the product id used as the key.
        String productId = getProductId(serviceId);
        if (productId == null) {
            Log.e(TAG, "::handlePurchaseUpdate cannot detemine corresponding product id");
            return;
        }

        Log.d(TAG, "::handlePurchaseUpdate ProductId: " + productId);

        // Detecting operation status (1 = PENDING)
        if (newStatus == 1) {
            // Operation still in progress
            return;
        }

        // Retrieving request data for the given product
        PurchaseRequestData requestData = purchaseRequestMap.remove(productId);
        // A PENDING status returned above and left the request in place. Any other status consumes
        // it through remove, so a later broadcast for the same product finds nothing and returns
        // here.
        if (requestData == null) {
            Log.e(TAG, "::handlePurchaseUpdate Cannot find request data for the given product id: "
                    + productId);
            return;
        }

        // Example: billing_status 2 for the catalog product's service id closes the payment screen
        // and calls onPurchaseFinished(productId, null, true). A status of 3, 0 or 4 does the same
        // with false.
        if (newStatus == 2) {
            // Item purchased (BILLED)
            Log.d(TAG, "::handlePurchaseUpdate Purchase succeeded, product id: " + productId);
            closeFortumoActivity();

            if (requestData.listener != null) {
                requestData.listener.onPurchaseFinished(productId, null, true);
            }
        } else if (newStatus == 3 || newStatus == 0 || newStatus == 4) {
            // Failed purchase (FAILED, NOT_SENT or USE_ALTERNATIVE_METHOD)
            Log.d(TAG, "::handlePurchaseUpdate Purchase failed, product id: " + productId);
            closeFortumoActivity();

            if (requestData.listener != null) {
                requestData.listener.onPurchaseFinished(productId, null, false);
            }
        }
    }

    /**
     * Called from non-UI thread. Restores purchase information
     */
    private void handlePurchasesRestore() {
        Log.d(TAG, "::handlePurchasesRestore begin");

        // Results are collected locally first, so the shared map is locked only briefly and is
        // never seen half-filled.
        List<ProductInfo> purchasedProducts = new ArrayList<ProductInfo>();

        // In a loop enumerate all products and restore their state
        for (ProductInfo productInfo : productInfoMap.values()) {
            Log.d(TAG, "::handlePurchasesRestore Restoring product with id: " + productInfo.productId);

            // Updating purchase status for this product and obtaining purchase status
            int status = Fortumo.getNonConsumablePaymentStatus(context,
                    productInfo.serviceId, productInfo.inAppSecret, productInfo.productName);

            // 2 = BILLED
            if (status == 2) {
                Log.d(TAG, String.format("::handlePurchasesRestore Product restored (productId: %s)",
                        productInfo.productId));

                purchasedProducts.add(productInfo);
            }
        }

        // Updating list of purchased products
        synchronized (purchasedProductsMap) {
            // Clearing first means a product that is no longer BILLED drops out, so the map
            // mirrors this restore exactly.
            purchasedProductsMap.clear();
            for (ProductInfo productInfo : purchasedProducts) {
                purchasedProductsMap.put(productInfo.productId, productInfo);
            }
        }

        Log.d(TAG, "::handlePurchasesRestore Products restore completed");

        // dispose may have cleared the request while this thread ran. In that case the map is
        // still updated, but no listener is called.
        if (restoreRequestData == null) {
            Log.e(TAG, "::handlePurchasesRestore restoreRequestData is null");
            return;
        }

        // The field is cleared before the listener runs, so the listener may start a new restore.
        RestoreRequestData tempRequestData = restoreRequestData;
        restoreRequestData = null;

        // The listener is called on the restore thread, not on the main thread.
        if (tempRequestData.listener != null) {
            tempRequestData.listener.onRestoreFinished(true);
        }
    }

    /**
     * Locates product id that corresponds to the given service id
     * @param serviceId Service id of a product
     */
    private String getProductId(String serviceId) {
        // Linear scan in which the first catalog entry whose serviceId matches wins; the result is
        // null if none matches.
        String productId = null;

        for (ProductInfo productInfo : productInfoMap.values()) {
            if (productInfo.serviceId.equals(serviceId)) {
                productId = productInfo.productId;
                break;
            }
        }

        return productId;
    }

    private void closeFortumoActivity() {
        // Sent only after a final status, BILLED or failed, and without a receiver permission.
        Intent intent = new Intent("com.alawar.hoh3.intents.FORTUMO_ACTIVITY_FINISH_INTENT");
        context.sendBroadcast(intent);
    }

    /**
     * Registered in init and unregistered in dispose; each matching broadcast goes straight to
     * handlePurchaseUpdate.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "BroadcastReceiver::onReceive, intent: "
                    + PURCHASE_UPDATED_INTENT);

            // Handling update in the Fortumo service
            handlePurchaseUpdate(context, intent);
        }
    };

    /**
     * Used only for logging. For example, 2 gives BILLED, and any value outside 0 to 4, such as 7,
     * gives UNKNOWN.
     */
    private String getStatusDescription(int status) {
        String description = "UNKNOWN";
        switch (status) {
            case 0:
                description = "NOT_SENT";
                break;
            case 1:
                description = "PENDING";
                break;
            case 2:
                description = "BILLED";
                break;
            case 3:
                description = "FAILED";
                break;
            case 4:
                description = "USE_ALTERNATIVE_METHOD";
                break;
        }
        return description;
    }
}
