/*
 * Lookup by resource entry name that LocalizedResources consults before the platform; each getter
 * signals a miss with null, and getValue does so with TYPE_NULL. MenuMap maps a menu item's entry
 * name to the names of its title string and icon.
 */
package com.telbevio.sdk;

import android.util.TypedValue;

import java.io.InputStream;
import java.util.HashMap;

public interface LocalizedStrings {

    public static final class MenuEntry {
        public String title;
        public String icon;
    }

    public static final class MenuMap extends HashMap<String, MenuEntry> {
        private static final long serialVersionUID = -4152804036218144528L;
    }

    String getString(String id);
    String getQuantityString(String id, int quantity);
    void getValue(String id, TypedValue outValue);
    InputStream openRawResource(String id);
    CharSequence getText(String id);
    MenuMap getMenuStrings(String menuName);
}
