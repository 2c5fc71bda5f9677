/*
 * Indexes the drawable images in a resource archive by density folder. The constructor takes the
 * archive's entry enumeration once. indexDrawables gives each of six maps its folder prefix, then
 * files every entry under the first folder its path starts with, keyed by its base name with an
 * empty PluralEntry.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.DefaultLocalizedStrings.PluralEntry;
import com.telbevio.sdk.DefaultLocalizedStrings.PluralMap;

import java.util.Enumeration;
import java.util.zip.ZipEntry;

public final class DrawableScanner extends ResourceParser {
    
    private Enumeration<? extends ZipEntry> entries;
    
    public DrawableScanner(ZipResourceFile resources) {
        super(resources);
        // indexDrawables consumes this, so a second call on the same scanner sees no entries.
        entries = resources.entries();
    }
    
    // Parse resource names
    public final void indexDrawables(PluralMap defaultScope, PluralMap xhdpiScope, PluralMap hdpiScope,
        PluralMap mdpiScope, PluralMap ldpiScope, PluralMap nodpiScope) {
        // Index file names
        defaultScope.folder = "res/drawable/";
        xhdpiScope.folder = "res/drawable-xhdpi/";
        hdpiScope.folder = "res/drawable-hdpi/";
        mdpiScope.folder = "res/drawable-mdpi/";
        ldpiScope.folder = "res/drawable-ldpi/";
        nodpiScope.folder = "res/drawable-nodpi/";
        
        final int length = 6;
        // The order matches the indices checked below; each prefix ends in a slash, so
        // "res/drawable/" does not also match the density folders.
        PluralMap[] maps = new PluralMap[6];
        maps[0] = defaultScope;
        maps[1] = xhdpiScope;
        maps[2] = hdpiScope;
        maps[3] = mdpiScope;
        maps[4] = ldpiScope;
        maps[5] = nodpiScope;
        
        // Fill maps
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            for(int i = 0; i < length; ++i) {
                PluralMap map = maps[i];
                if(entry.getName().startsWith(map.folder)) {
                    String fileName = entry.getName();
                    int slash = fileName.lastIndexOf('/');
                    fileName = fileName.substring(slash + 1);
                    // Keeps the name up to its first dot, e.g. "res/drawable-hdpi/icon.9.png"
                    // becomes "icon"; names without a dot, such as the folder entry itself, are
                    // skipped but still end the scope search.
                    int dot = fileName.indexOf('.');
                    if(dot >= 0) {
                        fileName = fileName.substring(0, dot);
                        map.put(fileName, new PluralEntry());
                    }
                    break; // An entry belongs to one scope only
                }
            }
        }
    }
}
