package com.valletra.hoh3.purchases;

import android.content.Intent;

/**
 * Purchase manager interface.
 *
 */
public interface PurchaseManager {

    /**
     * Checks whether the specified product has been purchased.
     * 
     * @param productId Product identifier.
     * @return True if the specified productId has been purchased.
     */
    boolean isProductPurchased(String productId);

    /**
     * Purchases the specified product. After the purchase completes (successfully or otherwise),
     * the result is passed to the listener.
     *  
     * @param productId Product identifier
     * @param listener Product purchase result listener
     */
    void purchaseProduct(String productId, ProductPurchaseListener listener) throws PurchaseException;
        
    /**
     * Restores the previously purchased products.
     * 
     * @param listener Restore result listener
     */
    void restorePurchases(PurchasesRestoreListener listener) throws PurchaseException;

    String getName();
    void onStart();
    void onPause();
    void onResume();
    void dispose();
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    
    /**
     * Product purchase result listener.
     */
    public interface ProductPurchaseListener {
        void onPurchaseFinished(String productId, String price, boolean success);
    }
    
    /**
     * Purchases restore result listener.
     */
    public interface PurchasesRestoreListener {
        void onRestoreFinished(boolean success);
    }
}
