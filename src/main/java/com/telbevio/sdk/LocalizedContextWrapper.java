/*
 * Wraps a context so that getResources returns the cached localized Resources for LocaleLoader's
 * current language, and layout inflaters obtained from it get a factory. The language is read on
 * every call, so a language change takes effect on the next lookup.
 */
package com.telbevio.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.telbevio.sdk.locale.InflaterFactory;
import com.telbevio.sdk.locale.LocalizedActivity;

public final class LocalizedContextWrapper extends ContextWrapper {

    public LocalizedContextWrapper(Context base) {
        super(base);
    }

    @Override
    public final Resources getResources() {
        int language = LocaleLoader.getInstance().getLanguageId();
        return LocaleResourcesFactory.getInstance().getLocalizedResources(
            super.getResources(),
            language
        );
    }

    @Override
    public final Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (service instanceof LayoutInflater) {
            LayoutInflater layoutInflater = (LayoutInflater) service;
            // Only an inflater without a factory is touched. One whose own context is already
            // localized gets a factory set in place; any other is replaced by the inflater that
            // InflaterFactory creates for the base context.
            if (layoutInflater.getFactory() == null) {
                Context context = layoutInflater.getContext();
                if (context instanceof LocalizedContextWrapper || context instanceof LocalizedActivity) {
                    layoutInflater.setFactory(IntentUtils.IntentResolver.createFactory(getBaseContext()));
                } else {
                    service = InflaterFactory.create(getBaseContext());
                }
            }
        }
        return service;
    }
}
