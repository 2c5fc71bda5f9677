/*
 * Gives purchase managers empty lifecycle hooks and an activity-result handler that returns false,
 * leaving disposal, ownership checks, purchasing and restoring to each subclass to implement
 * against its own store.
 */
package com.valletra.hoh3.purchases;

import android.content.Intent;

public abstract class BasePurchaseManager implements PurchaseManager {
    @Override
	public abstract void dispose();

    @Override
    public void onStart() { }
    
    @Override
	public void onPause() { }
    
    @Override
	public void onResume() { }

    @Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
    
    @Override
	public abstract boolean isProductPurchased(String productId);
    
    @Override
	public abstract void purchaseProduct(String productId, ProductPurchaseListener listener) throws PurchaseException;
    
    @Override
	public abstract void restorePurchases(PurchasesRestoreListener listener) throws PurchaseException;
}
