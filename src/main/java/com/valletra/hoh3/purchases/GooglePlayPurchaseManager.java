/*
 * Sells and restores in-app products through Google Play using IabHelper. The constructor starts
 * helper setup, and a successful setup immediately runs restorePurchases. That call replaces
 * purchasedProductsMap with the verified inventory, which isProductPurchased reads under the map's
 * lock. purchaseProduct launches the purchase flow with RC_REQUEST. The activity must forward
 * results through handleActivityResult so the helper can call back into handlePurchaseFinished,
 * which checks the outcome and looks up the price before notifying the listener. dispose releases
 * the helper and sets it to null, so no other method should run after it.
 */
package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valletra.hoh3.config.ConfigProvider;
import com.valletra.hoh3.util.IabException;
import com.valletra.hoh3.util.IabHelper;
import com.valletra.hoh3.util.IabResult;
import com.valletra.hoh3.util.Inventory;
import com.valletra.hoh3.util.Purchase;
import com.valletra.hoh3.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchase manager implementation for Google Play.
 *
 */
public class GooglePlayPurchaseManager extends BasePurchaseManager {

    private static final String TAG = "GooglePlayPurchaseManager";
    
    // Used to identify Google Play purchase requests
    private static final int RC_REQUEST = 10001; 
    
    /**
     * Filled only by handleRestoreFinished. A purchase completed through purchaseProduct appears
     * here after the next restore.
     */
    private Map<String, Purchase> purchasedProductsMap = new HashMap<String, Purchase>();

	private IabHelper mIabHeler;

	private Activity activity;
    
    public GooglePlayPurchaseManager(Activity activity, String base64PublicKey, boolean enableDebug) {
        this.activity = activity;
        mIabHeler = new IabHelper(activity, base64PublicKey);
        
        // enable debug logging (for a production application, you should set this to false).
        if (enableDebug) {
        	mIabHeler.enableDebugLogging(true);
        }

        // The map stays empty, and isProductPurchased answers false, until setup reports success
        // and the restore that follows completes.
        mIabHeler.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Got In-app Billing setup response");
                if (!result.isSuccess()) {
                    // Problem setting up in-app billing.
                    Log.e(TAG, "Problem setting up In-app Billing: " + result);
                }
                else {
                    // Managed In-app billing set up successfully.
                    Log.d(TAG, "In-app Billing set up successfully");
                    Log.d(TAG, "Requesting user purchase inventory");
                    // With a null listener, the restore result is only logged and stored.
                    restorePurchases(null);
                }
            }
        });
    }

    public GooglePlayPurchaseManager(Activity activity, ConfigProvider configProvider) {
    	// Uses the license key from the config and always enables debug logging.
    	this(activity, configProvider.getGoogleLicenseKey(), true);
	}

	@Override
    public void dispose() {
		if (mIabHeler != null) {
            mIabHeler.dispose();
		}
        mIabHeler = null;
    }

    @Override
    public String getName() {
        return "google_play";
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    	// Returns the helper's answer on whether the request code was its own.
    	return mIabHeler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isProductPurchased(String productId) {
        synchronized (purchasedProductsMap) {
            return purchasedProductsMap.containsKey(productId);
        }
    }

    @Override
	public void purchaseProduct(String productId, ProductPurchaseListener listener) throws PurchaseException {
        Log.d(TAG, "User requested purchase, productId: " + productId);
        // An empty payload is sent; verifyDeveloperPayload does not compare it.
        String payload = "";
        
        /*
         * Get user purchase confirmation from Google Play.
         *        
         * A purchase finished listener receives the purchase information after a user 
         * agrees to buy the item and purchases it.
         */        
        IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				handlePurchaseFinished(productId, result, purchase, listener);
            }
        };
        // The flow finishes only after the activity passes the result to handleActivityResult.
        mIabHeler.launchPurchaseFlow(activity, productId, RC_REQUEST, purchaseFinishedListener, payload);
	}

	private void handlePurchaseFinished(String productId,
			IabResult result, Purchase purchase, ProductPurchaseListener listener) {
        Log.d(TAG, "Purchase finished, result: " + result + ", purchase: " + purchase);
        
        // Three checks run in order: helper failure, SKU mismatch, then payload. Each one reports
        // failure with a null price and stops.
        if (result.isFailure()) {
            Log.e(TAG, "Error purchasing. Failure returned, result: " + result);
            if (listener != null) {
            	listener.onPurchaseFinished(productId, null, false);
            }
            return;
        }
        
        // Rejects a purchase whose SKU differs from the one this request asked for.
        if (!productId.equals(purchase.getSku())) {
            Log.e(TAG, "Error purchasing. Purchase Id is inconsistent.");
            if (listener != null) {
            	listener.onPurchaseFinished(productId, null, false);
            }
            return;
        }
        
        if (!verifyDeveloperPayload(purchase)) {
            Log.e(TAG, "Error purchasing. Authenticity verification failed.");
            if (listener != null) {
            	listener.onPurchaseFinished(productId, null, false);
            }
            return;
        }

        Log.d(TAG, "Purchase is successful.");
        if (listener != null) {
        	// Query purchased product information to get the actual price
            Log.d(TAG, "Query purchased product SKU details (price)");
            String productPrice = "";
            // The price lookup runs only when there is a listener. If it fails, the listener still
            // gets success, with an empty price.
            SkuDetails skuDetails = requestProductDetails(productId);
            if (skuDetails != null) {
            	productPrice = skuDetails.getPrice();
            	Log.d(TAG, "Got purchased product SKU details. Product price: " + productPrice);
            }
            else {
            	Log.d(TAG, "Cannot get purchased product SKU details");
            }
        	
        	listener.onPurchaseFinished(productId, productPrice, true);
        }
    }

    /**
     * Return product details for a single productId or null if cannot fetch it.
     */
    private SkuDetails requestProductDetails(String productId) {
        SkuDetails skuDetails = null;
		try {
            List<String> skuList = new ArrayList<String>();
            skuList.add(productId);
        	// Queries just this one SKU. An IabException is logged and the method returns null.
        	Inventory inv = mIabHeler.querySkuDetails(skuList);
        	skuDetails = inv.getSkuDetails(productId);
        }
        catch (IabException ex) {
            Log.d(TAG, "requestProductDetails failed for productId: " + productId +"; " +
            	"error: " + ex);
        }
		return skuDetails;
    }

	@Override
	public void restorePurchases(PurchasesRestoreListener listener) {
        Log.d(TAG, "Requested purchases restore");

        /*
         * Retrieve players' inventory information from Google Play.
         *        
         * A query inventory finished listener provides the players' purchases in
         * response to a request to query the inventory.
         */
        IabHelper.QueryInventoryFinishedListener queryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				handleRestoreFinished(result, inventory, listener);
            }
        };
		// The first argument false asks only for owned purchases, not product details.
		mIabHeler.queryInventoryAsync(false, null, queryFinishedListener);
	}

    private void handleRestoreFinished(IabResult result, Inventory inventory, PurchasesRestoreListener listener) {
        // On failure the existing map is kept unchanged.
        if (result.isFailure()) {
            Log.e(TAG, "Failed to query user purchase inventory: " + result);
            if (listener != null) {
            	listener.onRestoreFinished(false);
            }
            return;
        }

        Log.d(TAG, "Received user purchase inventory");

        synchronized (purchasedProductsMap) {
        	// Clearing first means products no longer owned drop out. With the current payload
        	// check, every returned purchase is added back.
        	purchasedProductsMap.clear();
	        for (Purchase purchase : inventory.getAllPurchases()) {
	            if (verifyDeveloperPayload(purchase)) {
	                Log.d(TAG, "Found purchased product: " + purchase.getSku());
	                purchasedProductsMap.put(purchase.getSku(), purchase);
	            }
	        }
        }
        
        if (listener != null) {
        	listener.onRestoreFinished(true);
        }
    }

    /**
     * Verifies the developer payload.
     * Note that this is a placeholder that currently accepts every purchase.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        // The payload is read but not compared, so every purchase passes both here and in the
        // purchase and restore handlers.
        p.getDeveloperPayload();
        return true;
    }
}
