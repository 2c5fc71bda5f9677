/*
 * Builds and caches one Resources object per language id behind a synchronized singleton. Id 1
 * gets plain platform Resources over the app's assets. Any other id gets LocalizedResources backed
 * by a DefaultLocalizedStrings that reads the pack at LocaleLoader's path for that id and the
 * storage prefix. The first Resources passed for an id supplies the metrics and configuration that
 * the cached object keeps from then on.
 */
package com.telbevio.sdk;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseArray;

public final class LocaleResourcesFactory {

    private static LocaleResourcesFactory instance = null;

    private SparseArray<Resources> resourcesCache = new SparseArray<>();
    private String storagePrefix;

    private LocaleResourcesFactory() {

    }

    public static synchronized LocaleResourcesFactory getInstance() {
        if (instance == null) {
            instance = new LocaleResourcesFactory();
        }
        // Read again while unset, so a factory first obtained before the prefix is set gets it later.
        if (instance.storagePrefix == null) {
            instance.storagePrefix = LocaleLoader.getInstance().getStoragePrefix();
        }
        return instance;
    }

    public final synchronized Resources getLocalizedResources(Resources resources, int languageId) {
        if (storagePrefix == null) {
            // The prefix is read from LocaleLoader inside getInstance, so this throws when
            // LocaleLoader had no prefix at the latest getInstance call.
            throw new IllegalArgumentException("Call LocaleResourcesFactory.setDefaultStorage() before");
        }
        Resources localized = resourcesCache.get(languageId);
        if (localized == null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            AssetManager assets = resources.getAssets();
            if (languageId == 1) {
                localized = new Resources(assets, metrics, configuration);
            } else {
                String path = LocaleLoader.buildLocalePath(languageId, storagePrefix);
                LocalizedStrings strings = new DefaultLocalizedStrings(languageId, metrics, path);
                localized = new LocalizedResources(assets, metrics, configuration, strings);
            }
            resourcesCache.put(languageId, localized);
        }
        return localized;
    }
}
