/*
 * Resources that first look up each string, plural, text, value and raw resource by entry name in
 * a LocalizedStrings, and use the platform lookup only when that gives no answer (null, or
 * TYPE_NULL for values). All other resource calls go straight to the platform.
 */
package com.telbevio.sdk;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

public final class LocalizedResources extends Resources {

    private LocalizedStrings strings;

    public LocalizedResources(
        AssetManager assets,
        DisplayMetrics metrics,
        Configuration configuration,
        LocalizedStrings strings
    ) {
        super(assets, metrics, configuration);
        this.strings = strings;
    }

    public final LocalizedStrings.MenuMap getMenuStrings(String name) {
        return strings.getMenuStrings(name);
    }

    @Override
    public final InputStream openRawResource(int id) {
        // getResourceEntryName throws NotFoundException for an unknown id, before any localized
        // lookup takes place.
        String name = getResourceEntryName(id);
        InputStream result = strings.openRawResource(name);
        if (result == null) {
            result = super.openRawResource(id);
        }
        return result;
    }

    @Override
    public final void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        String name = getResourceEntryName(id);
        strings.getValue(name, outValue);
        // resolveRefs is honored only on the fallback path; a localized value is copied as it is.
        if (outValue.type == TypedValue.TYPE_NULL) {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public final String getString(int id) {
        String name = getResourceEntryName(id);
        String result = strings.getString(name);
        if (result == null) {
            result = super.getString(id);
        }
        return result;
    }

    @Override
    public final String getQuantityString(int id, int quantity) {
        String name = getResourceEntryName(id);
        String result = strings.getQuantityString(name, quantity);
        if (result == null) {
            result = super.getQuantityString(id, quantity);
        }
        return result;
    }

    @Override
    public final CharSequence getText(int id) {
        String name = getResourceEntryName(id);
        // Looked up apart from getString, so a name in the store gives HTML-parsed text here but
        // the raw markup from getString.
        CharSequence result = strings.getText(name);
        if (result == null) {
            result = super.getText(id);
        }
        return result;
    }
}
