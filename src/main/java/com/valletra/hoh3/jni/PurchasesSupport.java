package com.valletra.hoh3.jni;

import android.util.Log;

/**
 * Bridge between native code and the store implementation. setImplementation must run before any
 * jni_ call, since each one dereferences sImpl.
 */
public class PurchasesSupport {
	public static final String TAG = "PurchasesSupport";
	
	// Static members
	private static Implementation sImpl = null;
	
	
	public interface Implementation {
		void purchaseProduct(int requestId, String productId) throws Exception;
		void restorePurchases(int requestId) throws Exception;
		boolean isProductPurchased(String productId) throws Exception;
		boolean isFreemiumVersion();
		boolean isGetJarAllowed();
		String[] getPurchaseIds();
	}
	
	public static void setImplementation(Implementation impl) {
		sImpl = impl;
	}
	
	
	/**
	 * Performs required actions after product is purchased or request canceled.
	 * 
	 * @param requestId unique purchase/restore request identifier
	 * @param productId product identifier
	 * @param result purchase action result value
	 */
	public static void onPurchaseFinished(int requestId, String productId, boolean result) {
		// requestId is passed to native code unchanged, so native code can match the result to the
		// request that started it.
		nativePurchaseFinished(requestId, productId, result);
	}
	
	/**
	 * Performs required actions after all purchases are restored. 
	 * 
	 * @param requestId unique purchase/restore request identifier
	 * @param result restore action result value
	 */
	public static void onRestoreFinished(int requestId, boolean result) {
		nativeRestoreFinished(requestId, result);
	}
	
	/**
	 * Makes product purchases by request
	 * @param requestId unique request identifier (used to identify particular call)
	 * @param productId product SKU to make a purchase for
	 */
	public static void jni_purchaseProduct(int requestId, String productId) {
		// Exceptions from starting a purchase are logged and not rethrown. The other throwing jni_
		// calls here let them reach the native caller.
		try {
			sImpl.purchaseProduct(requestId, productId);
		} catch (Exception e) {
			Log.e(TAG, "exception", e);
		}
	}

	/**
	 * Requests restore of previous purchases.
	 * 
	 * @param requestId unique request identifier (used to identify particular call)
	 */
	public static void jni_restorePurchases(int requestId) throws Exception {
		sImpl.restorePurchases(requestId);
	}

	/**
	 * Checks if product is purchased
	 * @param productId product SKU to check for
	 */
	public static boolean jni_isProductPurchased(String productId) throws Exception {
		return sImpl.isProductPurchased(productId);
	}

	/**
	 * Checks if application is freemium or not
	 * @return true if we distribute application freemium way
	 */
	public static boolean jni_isFreemiumVersion() {
		return sImpl.isFreemiumVersion();
	}

	/**
	 * Is GetJar purchases allowed
	 * @return true if we allow application GetJar purchases
	 */
	public static boolean jni_isGetJarEnabled() {
		return sImpl.isGetJarAllowed();
	}

	/**
	 * @return list of all possible purchase IDs
	 */
	public static String[] jni_getPurchaseIds() {
		return sImpl.getPurchaseIds();
	}
	
	
	// Native interface
	private native static void nativePurchaseFinished(int requestId, String productId, boolean result);
	/**
	 * The native library must be loaded and these symbols bound before onPurchaseFinished or
	 * onRestoreFinished runs, or UnsatisfiedLinkError is thrown.
	 */
	private native static void nativeRestoreFinished(int requestId, boolean result);
}
