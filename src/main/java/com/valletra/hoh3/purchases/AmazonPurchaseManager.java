/*
 * Implements the purchase manager on the Amazon in-app purchasing SDK, whose calls return a
 * request ID at once and answer later through a registered observer. purchaseProduct and
 * restorePurchases store per-request data under that ID; the inner observer removes the entry when
 * the matching response arrives and calls the stored listener. Restore answers come in pages:
 * receipts gather in one RestoreRequestData across follow-up requests, and only the last
 * successful page rebuilds purchasedProductsMap, which isProductPurchased reads. init registers
 * the observer once, requests the user ID and starts a restore with no listener.
 */
package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.valletra.hoh3.config.ConfigProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonPurchaseManager extends BasePurchaseManager {
    private static final String TAG = "AmazonPurchaseManager";
    private Context context;
    private PurchaseObserver observer;
    /**
     * Set only by a successful user ID response; null until one arrives.
     */
    private String currentUserId = null;
    /**
     * Pending purchases by request ID; the map doubles as its own lock.
     */
    private Map<String, PurchaseRequestData> purchaseRequestMap = new HashMap<String, PurchaseRequestData>();
    /**
     * Pending restores by request ID, including follow-up page requests that carry over the same
     * data object.
     */
    private Map<String, RestoreRequestData> restoreRequestMap = new HashMap<String, RestoreRequestData>();
    /**
     * SKU to receipt of owned products, rebuilt wholesale by each completed restore and locked on
     * itself.
     */
    private Map<String, Receipt> purchasedProductsMap = new HashMap<String, Receipt>();
	
	public AmazonPurchaseManager(Activity activity, ConfigProvider config) {
		this((Context)activity);
		// Only this constructor calls init; the Context constructor leaves the observer unset
		// until init is called.
		init();
	}
	
	public AmazonPurchaseManager(Context context) {
		this.context = context;
	}
	
	public void init() {
		// The null check keeps repeat calls from registering a second observer or starting more
		// requests.
		if (observer == null) {
			observer = new PurchaseObserver(context);
			PurchasingManager.registerObserver(observer);
			PurchasingManager.initiateGetUserIdRequest();
			
			// The startup restore has no listener, so its result only fills purchasedProductsMap;
			// it can start before the user ID arrives.
			try { restorePurchases(null); }
			catch (Exception ex) {
				Log.e(TAG, "Initial purchases restore failed: " + ex);
			}
		}
	}

	@Override public void dispose() {
		// Late responses for cleared requests find no data and are dropped; known purchases and
		// the observer are kept.
		purchaseRequestMap.clear();
		restoreRequestMap.clear();
	}

	@Override public String getName() { return "amazon"; }

	@Override public boolean isProductPurchased(String productId) {
		synchronized (purchasedProductsMap) {
			return purchasedProductsMap.containsKey(productId);
		}
	}

	@Override
	public void purchaseProduct(String productId, ProductPurchaseListener listener) throws PurchaseException {
		Log.d(TAG, "User requested purchase, productId: " + productId);
		String requestId;
		// Starting the request and storing its data under one lock means the response handler,
		// which removes under the same lock, cannot look up the ID before it is stored.
		synchronized (purchaseRequestMap) {
			requestId = PurchasingManager.initiatePurchaseRequest(productId);
			// A null or empty ID could never be matched to a response, so nothing is stored and
			// the caller gets an exception.
			if (requestId == null || requestId.length() == 0)
				throw new PurchaseException("Couldn't purchase. Amazon PurchasingManager.initiatePurchaseRequest returned empty request id");
			PurchaseRequestData requestData = new PurchaseRequestData();
			requestData.productId = productId;
			requestData.listener = listener;
			purchaseRequestMap.put(requestId, requestData);
		}
		Log.d(TAG, "Purchase request started, id: " + requestId);
	}

	@Override
	public void restorePurchases(PurchasesRestoreListener listener) throws PurchaseException {
		Log.d(TAG, "Products restore requested");
		String requestId;
		synchronized (restoreRequestMap) {
			// Offset.BEGINNING asks for the whole purchase history, so the final set reflects
			// everything the user owns.
			requestId = PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
			if (requestId == null || requestId.length() == 0)
				throw new PurchaseException("Couldn't restore. Amazon PurchasingManager.initiatePurchaseUpdatesRequest returned empty request id");
			RestoreRequestData requestData = new RestoreRequestData();
			requestData.receiptSet = new HashSet<Receipt>();
			requestData.userId = currentUserId;
			requestData.listener = listener;
			restoreRequestMap.put(requestId, requestData);
		}
		Log.d(TAG, "Restore request started, id: " + requestId);
	}
	
	private static class PurchaseRequestData {
		public String productId;
		public ProductPurchaseListener listener;
	}

	private static class RestoreRequestData {
		public String userId;
		public Set<Receipt> receiptSet;
		public PurchasesRestoreListener listener;
	}

	private class PurchaseObserver extends BasePurchasingObserver {
		public PurchaseObserver(Context context) { super(context); }

		@Override public void onItemDataResponse(ItemDataResponse itemDataResponse) {
			Log.d(TAG, "Item data: " + itemDataResponse);
		}

		@Override public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
			String requestId = getUserIdResponse.getRequestId();
			GetUserIdResponse.GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();
			Log.d(TAG, "Received userId response with status " + status + ", request id: " + requestId);
			if (status == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
				currentUserId = getUserIdResponse.getUserId();
				Log.d(TAG, "Current userId: " + currentUserId);
			}
		}

		@Override public void onPurchaseResponse(PurchaseResponse response) {
			String requestId = response.getRequestId();
			PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
			Log.d(TAG, "Received purchase response with status " + status + ", request id: " + requestId);
			PurchaseRequestData requestData;
			synchronized (purchaseRequestMap) {
				// Removing the entry means each request ID is handled once; a repeated or unknown
				// response finds nothing and returns.
				requestData = purchaseRequestMap.remove(requestId);
			}
			if (requestData == null) {
				Log.e(TAG, "Cannot find request data with the given request id");
				return;
			}
			
			if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
				Receipt receipt = response.getReceipt();
				String productId = receipt.getSku();
				// A receipt SKU that differs from the requested product is logged and the listener
				// is not called at all.
				if (!productId.equals(requestData.productId)) {
					Log.e(TAG, "Purchase succeeded with error, product id: " + productId + ", expected: " + requestData.productId);
				}
				else {
					Log.d(TAG, "Purchase succeeded, product id: " + productId);
					if (requestData.listener != null) {
						String priceDescription = null;
						// purchasedProductsMap is not updated here, so isProductPurchased reports
						// this product only after a later restore.
						requestData.listener.onPurchaseFinished(productId, priceDescription, true);
					}
				}
			}
			else if (status == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED) {
				Log.d(TAG, "Product already purchased");
				if (requestData.listener != null) {
					// Already owned counts as success and is reported with the requested product
					// ID, as there is no receipt to read.
					requestData.listener.onPurchaseFinished(requestData.productId, null, true);
				}
			}
			else {
				if (requestData.listener != null) {
					// Every other status reports failure for the requested product.
					requestData.listener.onPurchaseFinished(requestData.productId, null, false);
				}
			}
		}

		@Override
		public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
			String requestId = response.getRequestId();
			PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus status = response.getPurchaseUpdatesRequestStatus();
			Log.d(TAG, "Received restore response with status " + status + ", request id: " + requestId);
			RestoreRequestData requestData;
			synchronized (restoreRequestMap) {
				requestData = restoreRequestMap.remove(requestId);
			}
			if (requestData == null) {
				Log.e(TAG, "Cannot find request data with the given request id");
				return;
			}

			Set<Receipt> responseReceipts = response.getReceipts();
			// Receipts are added before the status check, so pages accumulate in one set and
			// duplicates collapse under Receipt equality.
			requestData.receiptSet.addAll(responseReceipts);
			
			if (status == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL) {
				if (response.isMore()) {
					// There are remaining purchase updates.
					// Initiate a PurchaseUpdatesRequest until isMore is false.
					Offset offset = response.getOffset();
					String newRequestId = PurchasingManager.initiatePurchaseUpdatesRequest(offset);
					// Re-keys the same data under the new ID, so the next page appends to the same
					// set and the listener fires once; pages answered as A, B, C end with the
					// listener called after C.
					restoreRequestMap.put(newRequestId, requestData);
					Log.d(TAG, "Next restore request started, id: " + requestId + " -> " + newRequestId + " (offset: " + offset + ")");
				}
				else {
					synchronized (purchasedProductsMap) {
						// Cleared and rebuilt from all pages, so a product absent from the full
						// history stops being reported as purchased.
						purchasedProductsMap.clear();
						for (Receipt receipt : requestData.receiptSet) {
							Log.d(TAG, "Found purchased product: " + receipt.getSku());
							purchasedProductsMap.put(receipt.getSku(), receipt);
						}
					}
	
					Log.d(TAG, "Restore request finished successfully");
					if (requestData.listener != null) {
						requestData.listener.onRestoreFinished(true);
					}
				}
			}
			else if (status == PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED){
				Log.d(TAG, "Restore request failed");
				if (requestData.listener != null) {
					requestData.listener.onRestoreFinished(false);
				}
			}
		}

		@Override
		public void onSdkAvailable(boolean isSandboxMode) {
			Log.d(TAG, "Running in " + (isSandboxMode ? "sandbox" : "production") + " mode");
		}
	}
}
