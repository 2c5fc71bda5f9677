/*
 * One MoPubAdapterFactory, made when the class loads, serves every create() call; subclasses
 * supply createAdapter().
 */
package com.telbevio.sdk;

import android.content.Context;

import com.telbevio.external.mobileads.MoPubView;

/**
 * Makes the adapter that fills an ad view.
 */
public abstract class BaseBannerFactory {
    private static final BaseBannerFactory instance = new MoPubAdapterFactory();

    public static AdController create(Context context, MoPubView view) {
        return instance.createAdapter(context, view);
    }

    protected abstract AdController createAdapter(Context context, MoPubView view);
}
