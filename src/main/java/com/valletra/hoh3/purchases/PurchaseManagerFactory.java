package com.valletra.hoh3.purchases;

import android.app.Activity;
import android.util.Log;

import com.valletra.hoh3.config.ConfigProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Purchase manager factory.
 *
 */
public class PurchaseManagerFactory {

    private static final String TAG = "PurchaseManagerFactory";

    private static final PurchaseManagerFactory INSTANCE = new PurchaseManagerFactory();
    
    Map<String, PurchaseManager> purchaseManagerMap = new HashMap<String, PurchaseManager>();
    
    private String[] classNames = {
            "com.valletra.hoh3.purchases.GPGetJarCombinedPurchaseManager",
            "com.valletra.hoh3.purchases.AmazonPurchaseManager",
            "com.valletra.hoh3.purchases.FortumoPurchaseManager"
        };
    
    /**
     * Creates specified purchase manager.
     * 
     * @param activity Activity the purchase managers are bound to
     * @param name Purchase manager name
     * @param config Configuration provider passed to the purchase managers
     * @return Initialized purchase manager
     * @throws Exception Couldn't create purchase manager
     */
    public PurchaseManager createPurchaseManager(Activity activity, String name, ConfigProvider config) throws Exception {
    	Log.d(TAG, String.format("Creating purchase manager for id: %s", name));
    	
    	if (purchaseManagerMap.isEmpty()) {
    		Log.d(TAG, String.format("Initializing purchase managers"));
    		// Add "none" entry with no purchase manager
    		purchaseManagerMap.put("none", null);
    		// Add regular implementations
    		for (String className : classNames) {
    			Class<?> pmClass = Class.forName(className);
    			Constructor<?> pmConstructor = pmClass.getConstructor(Activity.class, ConfigProvider.class);
    			PurchaseManager service = (PurchaseManager)pmConstructor.newInstance(activity, config);
                purchaseManagerMap.put(service.getName(), service);
    			Log.d(TAG, String.format("%s: %s", service.getName(), service.getClass()));
    		}
    	}
    	
    	return purchaseManagerMap.get(name);
    }
    
    public static PurchaseManagerFactory getInstance() {
        return INSTANCE;
    }
}
