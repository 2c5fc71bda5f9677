/*
 * Combines two purchase back ends behind one manager: GetJar for products listed in the config's
 * GetJar JSON, and Google Play for everything else. The constructor builds the GetJar wrapper only
 * when config allows it, but always builds the Google Play manager. Purchase checks and purchases
 * are routed by isGetJarProduct. Activity results go to Google Play first and to GetJar only if
 * Google Play leaves them unhandled. Restores go through Google Play alone.
 */
package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.valletra.hoh3.config.ConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPGetJarCombinedPurchaseManager extends BasePurchaseManager {
	
	private static final String TAG = "GPGetJarCombinedPurchaseManager";

	private GooglePlayPurchaseManager googlePlayPurchaseManager;
	/**
	 * Stays null when GetJar is disallowed or after dispose; every use checks for null.
	 */
	private GetJarWrapper getJarWrapper = null;
	
	/**
	 * Null unless GetJar is allowed, which makes isGetJarProduct return false.
	 */
	private List<GetJarWrapper.ProductInfo> getJarProductInfoList;
	
	private ConfigProvider config;
	
	public GPGetJarCombinedPurchaseManager(Activity activity, ConfigProvider config) {
		this.config = config;
		if (config.isGetJarAllowed()) {
			Log.d(TAG, "GetJar allowed, initialization");
			try {
				getJarProductInfoList = new ArrayList<GetJarWrapper.ProductInfo>();
				JSONArray productsJsonArr =  config.getGetJarProducts();
				if (productsJsonArr != null) {
					for (int i = 0; i < productsJsonArr.length(); i++) {
						// Each entry is parsed on its own, so one with a missing or mistyped field
						// is logged and skipped while the rest still load.
						try {
							JSONObject productJson = productsJsonArr.optJSONObject(i);
							String id = productJson.getString("id");
							String desc = productJson.getString("description");
							int cost = productJson.getInt("cost");
							boolean licensable = productJson.getBoolean("licensable");
							// The description fills both the second and third arguments.
							GetJarWrapper.ProductInfo productInfo = new GetJarWrapper.ProductInfo(id, desc, desc, cost, licensable);
							getJarProductInfoList.add(productInfo);
						} catch (JSONException ex) {
							Log.e(TAG, ".ctor exception: " + ex);
						}
					}
				}
				getJarWrapper = new GetJarWrapper(config.getGetJarAppToken(), 
						config.getGetJarEncryptionKey(), 
						activity, 
						new Handler(),
						getJarProductInfoList);
			} catch (InterruptedException ex) {
				Log.e(TAG, "Couldn't init GetJar: " + ex);
				// An initialization failure is rethrown unchecked, so construction fails outright.
				throw new RuntimeException("Couldn't init GetJar", ex);  
			}			
		}
		// Google Play is the fallback for every routed call, so it is created whatever the GetJar
		// setting.
		googlePlayPurchaseManager = new GooglePlayPurchaseManager(activity, config);
	}
		
	@Override
	public void onStart() {
		if (getJarWrapper != null) {
			getJarWrapper.onStart();
		}
	}
	
	@Override
    public void dispose() {
 		if (getJarWrapper != null) {
			getJarWrapper.dispose();
		}
		getJarWrapper = null;
		googlePlayPurchaseManager.dispose();
		// Later calls that fall through to Google Play would find this field null, so the manager
		// must not be used after dispose.
		googlePlayPurchaseManager = null;
	}
	

	@Override
	public String getName() {
		return "google_play_getjar";
	}


	@Override
    public boolean handleActivityResult(int requestCode, int resultCode,
            Intent data) {
		// Google Play gets the first chance; GetJar sees the result only if Google Play did not
		// claim it.
		boolean res = googlePlayPurchaseManager.handleActivityResult(requestCode, resultCode, data);
		if (!res && getJarWrapper != null) {
			res = getJarWrapper.handleActivityResult(requestCode, resultCode, data);
		}
		return res;
	}


	@Override
    public boolean isProductPurchased(String productId) {
		// Example: with GetJar allowed and productId in the GetJar list, GetJar answers. An id not
		// in that list, or GetJar disabled, goes to Google Play.
		if (config.isGetJarAllowed() && 
			isGetJarProduct(productId) &&
			getJarWrapper != null) {
			return getJarWrapper.isProductPurchased(productId);
		} else {
			return googlePlayPurchaseManager.isProductPurchased(productId);
		}
	}


	@Override
    public void purchaseProduct(String productId, PurchaseManager.ProductPurchaseListener listener)
            throws PurchaseException {
		if (config.isGetJarAllowed() && 
			isGetJarProduct(productId) &&
			getJarWrapper != null) {
			getJarWrapper.purchaseProduct(productId, listener);
		} else {
			googlePlayPurchaseManager.purchaseProduct(productId, listener);
		}
	}


	@Override
    public void restorePurchases(PurchaseManager.PurchasesRestoreListener listener)
            throws PurchaseException {
		// GetJar purchases are not restored here; only Google Play is asked.
		googlePlayPurchaseManager.restorePurchases(listener);
	}
	
	private boolean isGetJarProduct(String productId) {
		if (getJarProductInfoList == null) {
			return false;
		}
		
		for (GetJarWrapper.ProductInfo productInfo: getJarProductInfoList) {
			// Uses an exact, case-sensitive id match.
			if (productInfo.getId().equals(productId)) {
				return true;
			}
		}
		return false;
	}

}
