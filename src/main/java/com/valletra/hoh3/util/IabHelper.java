/*
 * Holds one billing service binding: startSetup fills mService only when the service supports
 * in-app products, and every query and purchase call first passes checkSetup, which fails while
 * mService is null. A purchase flow keeps its request code and listener until
 * handleActivityResult, dispose or a failed launch clears the listener, so only one flow is
 * tracked at a time. Purchases and owned items must pass verifyPurchase to be accepted; inventory
 * queries run on a worker thread and report through the main-thread handler.
 */
package com.valletra.hoh3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The game's in-app billing helper over Google Play's billing service (API version 3), for
 * managed in-app products. It binds the service in startSetup, starts purchase flows whose result
 * comes back through handleActivityResult, and queries owned products and store listings. Every
 * purchase must be signed with the key whose public half (base64) the helper is given; an unsigned
 * or wrongly signed purchase is not accepted.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String BILLING_PACKAGE = "com.android.vending";

    /**
     * Response codes from the service; 0 is the only success code the helper checks for.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own failure codes, kept negative so they stay apart from the service codes 0
     * and 3 used above.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_VERIFICATION_FAILED = -1003;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context mContext;
    private final String mSignatureBase64;
    private final Handler mHandler;
    private boolean mDebugLog = false;

    /**
     * Null until setup succeeds, and again after a disconnect or dispose; checkSetup turns null
     * into a billing-unavailable result.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;

    // The purchase flow in progress, if any
    private int mRequestCode;
    /**
     * A null listener means no flow is pending, and handleActivityResult then ignores every result
     * whatever its request code.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * @param base64PublicKey the app's public key from the Play developer console, base64 encoded
     */
    public IabHelper(Context context, String base64PublicKey) {
        // The application context outlives the caller's activity, so binding and unbinding use the
        // same context.
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
        // Asynchronous results are reported on the main thread, whichever thread asked.
        mHandler = new Handler(context.getMainLooper());
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service and checks that it supports in-app products. The listener hears
     * the outcome on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A null service is reported as billing unavailable, like an unsupported one.
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null) {
                        response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException ex) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // mService is kept only on success, so a service without in-app support leaves
                // every later call failing checkSetup.
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    mService = service;
                }
                logDebug("Billing service connected, response: " + response);
                // Service connection callbacks run on the main thread, so the listener hears
                // there; it hears again if the service reconnects after a disconnect.
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "In-app billing is not available."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later calls fail through checkSetup until the service reconnects.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent(BIND_ACTION).setPackage(BILLING_PACKAGE);
        // When binding fails the connection is dropped so that dispose does not unbind it, and the
        // listener hears at once on the calling thread.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // With the listener cleared, a late purchase result is ignored by handleActivityResult.
        mPurchaseListener = null;
    }

    /**
     * Starts the Play purchase screen for sku with act.startIntentSenderForResult; its result must
     * be handed to handleActivityResult. The listener hears at once if the flow cannot start.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        try {
            checkSetup();
            // extraData goes to the service with the buy request; a failing checkSetup jumps
            // straight to the IabException branch.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // The request code and listener are stored before the screen starts so that
                // handleActivityResult can match the result.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                logDebug("Launching buy intent for " + sku + ", request code: " + requestCode);
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new IabResult(response, "Unable to buy item " + sku);
        } catch (IabException ex) {
            result = ex.getResult();
        } catch (RemoteException ex) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        } catch (IntentSender.SendIntentException ex) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        }
        // Any failure clears the stored listener and reports at once with a null purchase.
        // Example: before setup, checkSetup throws and the listener gets code 3 with "In-app
        // billing is not set up."
        mPurchaseListener = null;
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Takes the result of the purchase flow started with requestCode and reports it to that flow's
     * listener. Returns false for any other activity result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before reporting, so a flow is reported at most once.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra counts as success, and missing data as a bad response.
        // Example: RESULT_OK with null data gives -1002 and "Problem purchasing item."
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // The result code is checked first, so a cancelled screen reports -1005 even when the data
        // carries an error code.
        if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled, result code: " + resultCode);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            try {
                // A purchase missing its data or signature fails verification; only a verified
                // purchase is parsed.
                if (verifyPurchase(purchaseData, signature)) {
                    purchase = new Purchase(purchaseData);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } else {
                    result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
                }
            } catch (JSONException ex) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        logDebug("Purchase flow finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Asks the store for the listings of skus. Blocks on the billing service.
     */
    public Inventory querySkuDetails(List<String> skus) throws IabException {
        // Makes the blocking service call on the caller's thread and throws IabException when
        // setup has not succeeded.
        Inventory inventory = new Inventory();
        addSkuDetails(inventory, skus);
        return inventory;
    }

    /**
     * Queries the user's owned products on a background thread (with the listings of those and of
     * moreSkus when querySkuDetails is set) and reports on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) {
        // Each call starts a new thread; the result begins as success and is replaced by the
        // exception's result, which leaves the inventory null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException ex) {
                    result = ex.getResult();
                }
                final IabResult finalResult = result;
                final Inventory finalInventory = inventory;
                // Posts to the main looper, so the listener never runs on the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        checkSetup();
        Inventory inventory = new Inventory();
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(new IabResult(response, "Error refreshing inventory (querying owned items)."));
            }
            // The two lists are paired by index: signatureList.get(i) is the signature of
            // dataList.get(i).
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < dataList.size(); i++) {
                // An item with a bad signature is logged and skipped, and the rest of the
                // inventory still loads.
                if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(dataList.get(i)));
                } else {
                    Log.w(TAG, "Owned item with a bad signature skipped: " + dataList.get(i));
                }
            }
        } catch (RemoteException ex) {
            throw new IabException(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory."));
        } catch (JSONException ex) {
            throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."));
        }
        if (querySkuDetails) {
            // Listings are requested for the owned products plus moreSkus; an sku in both is sent
            // twice, since the list is not deduplicated.
            List<String> skus = new ArrayList<String>();
            for (Purchase purchase : inventory.getAllPurchases()) {
                skus.add(purchase.getSku());
            }
            if (moreSkus != null) {
                skus.addAll(moreSkus);
            }
            addSkuDetails(inventory, skus);
        }
        return inventory;
    }

    private void addSkuDetails(Inventory inventory, List<String> skus) throws IabException {
        checkSetup();
        Bundle query = new Bundle();
        // The Bundle takes an ArrayList, so whatever List the caller passes is copied into one.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        try {
            Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = details.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(new IabResult(response, "Error querying SKU details."));
            }
            // One entry that fails to parse fails the whole query with a bad-response result.
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                inventory.addSkuDetails(new SkuDetails(json));
            }
        } catch (RemoteException ex) {
            throw new IabException(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying SKU details."));
        } catch (JSONException ex) {
            throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing SKU details."));
        }
    }

    private void checkSetup() throws IabException {
        if (mService == null) {
            // Uses the service's unavailable code, 3, so callers see the same code as when setup
            // was refused.
            throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "In-app billing is not set up."));
        }
    }

    /**
     * True when signature (base64) is a SHA1withRSA signature of purchaseData by the app's key.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // Without a key nothing can be verified, so every purchase is refused.
        if (purchaseData == null || signature == null || mSignatureBase64 == null) {
            return false;
        }
        try {
            // The key is decoded from base64 and parsed as an X.509 public key on every call; bad
            // base64, a bad key or a failed check lands in the catch and counts as unverified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchaseData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception ex) {
            Log.e(TAG, "Purchase signature check failed: " + ex);
            return false;
        }
    }

    private void logDebug(String message) {
        // These messages appear only after enableDebugLogging(true); the helper's errors and
        // warnings are logged either way.
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
