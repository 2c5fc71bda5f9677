/*
 * Callbacks MainCocosActivity sends a listener at each lifecycle stage, plus activity results,
 * back presses, low memory and purchase outcomes.
 */
package com.valletra.hoh3.marketing;

import android.content.Intent;
import android.os.Bundle;

import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.config.ConfigProvider;

/**
 * Interface for the event listener of lifecycle events from the main activity class
 */
public interface LifecycleEventsListener {
    public void onCreate(MainCocosActivity activity, ConfigProvider config, Bundle savedInstanceState);
    public void onStart();
    public void onResume();
    public void onPause();
    public void onStop(); 
    public void onRestart();  
    /**
     * GooglePlayGameServicesManager returns true only for request codes it handles.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent intent);
    public boolean onBackPressed();
    public void onLowMemory();
    public void onDestroy();
    public void onPurchase(String productId, String productPrice, boolean success);
}
