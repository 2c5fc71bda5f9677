/*
 * Banner factory whose createAdapter hook wraps a MoPubView in a MoPubBannerAdapter for the given
 * context.
 */
package com.telbevio.sdk;

import android.content.Context;

import com.telbevio.external.mobileads.MoPubView;

/**
 * Фабрика адаптера для {@code MoPubView}
 */
public final class MoPubAdapterFactory extends BaseBannerFactory {

    @Override
    protected AdController createAdapter(Context context, MoPubView view) {
        return new MoPubBannerAdapter(context, view);
    }
}
