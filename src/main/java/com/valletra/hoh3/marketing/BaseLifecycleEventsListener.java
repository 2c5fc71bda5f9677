package com.valletra.hoh3.marketing;

import android.content.Intent;
import android.os.Bundle;

import com.valletra.hoh3.MainCocosActivity;
import com.valletra.hoh3.config.ConfigProvider;

/**
 * Base of the lifecycle events listeners: keeps the activity and config handed over in onCreate.
 * Every other event is ignored and reported as not handled.
 */
public abstract class BaseLifecycleEventsListener implements LifecycleEventsListener {

    protected MainCocosActivity activity;

    protected ConfigProvider config;

    @Override
    public void onCreate(MainCocosActivity activity, ConfigProvider config, Bundle savedInstanceState) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPurchase(String productId, String productPrice, boolean success) {
    }
}
