/*
 * Serves localized strings, plural forms, dimension values, raw HTML and menu maps for one
 * language, all read from a resource archive whose path is given at construction. The constructor
 * opens the archive and parses each table in turn. A read or parse failure stops that sequence, so
 * every table after the failing step stays null and its getter answers null (or TYPE_NULL), which
 * makes LocalizedResources fall back to the app's own resources. The drawable maps are created up
 * front and handed to the scanner to fill, so they are never null.
 */
package com.telbevio.sdk;

import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

public final class DefaultLocalizedStrings implements LocalizedStrings {

    public static final class PluralEntry {
    }

    public static final class PluralMap
        extends HashMap<String, PluralEntry>
    {
        private static final long serialVersionUID = -4242366064686169184L;

        public String folder;
    }

    /**
     * The language code of Locale.ENGLISH; LanguageSelectorThread compares the device language
     * against it and skips localization when the two match.
     */
    public static final String ENGLISH_LANGUAGE = Locale.ENGLISH.getLanguage();

    private int languageId;
    /**
     * Map from resource entry name to text; null when the archive could not be opened or its
     * strings could not be parsed.
     */
    private HashMap<String, String> strings;

    private PluralMap defaultDrawables = new PluralMap();
    private PluralMap xhdpiDrawables = new PluralMap();
    private PluralMap hdpiDrawables = new PluralMap();
    private PluralMap mdpiDrawables = new PluralMap();
    private PluralMap ldpiDrawables = new PluralMap();
    private PluralMap nodpiDrawables = new PluralMap();
    private HashMap<String, PluralRule> plurals;
    private HashMap<String, TypedValue> values;
    /**
     * Kept open for the life of this object because menus and raw resources are read from it on
     * each call, not at construction.
     */
    private ZipResourceFile archive;

    public DefaultLocalizedStrings(
        int languageId,
        DisplayMetrics metrics,
        String archivePath
    ) {
        this.languageId = languageId;
        try {
            archive = new ZipResourceFile(archivePath);
            strings = new StringsParser(archive).parseStrings();
            new DrawableScanner(archive).indexDrawables(
                defaultDrawables,
                xhdpiDrawables,
                hdpiDrawables,
                mdpiDrawables,
                ldpiDrawables,
                nodpiDrawables
            );
            plurals = new PluralsParser(archive, languageId).parsePlurals();
            // The metrics are captured once here, and the values parsed with them stay cached in
            // this object.
            values = new DimenParser(archive, metrics).parseDimens();
        } catch (IOException e) {
            // Parts that could not be read stay null and fall back to the default resources.
        } catch (SdkException e) {
            // Parts that could not be parsed stay null and fall back to the default resources.
        }
    }

    @Override
    public final void getValue(String id, TypedValue outValue) {
        if (values != null) {
            TypedValue value = values.get(id);
            if (value != null) {
                outValue.setTo(value);
                return;
            }
        }
        // TYPE_NULL is the miss signal that LocalizedResources.getValue checks before it falls
        // back to the platform lookup; the other fields of outValue are left as they were.
        outValue.type = TypedValue.TYPE_NULL;
    }

    @Override
    public final String getString(String id) {
        return strings != null ? strings.get(id) : null;
    }

    @Override
    public final String getQuantityString(String id, int quantity) {
        if (plurals != null) {
            PluralRule rule = plurals.get(id);
            // An id with no rule returns null, so the caller falls back to the platform plural.
            if (rule != null)
                return rule.select(quantity);
        }
        return null;
    }

    @Override
    public final CharSequence getText(String id) {
        String text = getString(id);
        // Stored strings are parsed as HTML into styled text; a missing id stays null instead of
        // becoming empty text, and LocalizedResources relies on that to fall back.
        return text != null ? Html.fromHtml(text) : text;
    }

    @Override
    public final MenuMap getMenuStrings(String menuName) {
        if (menuName == null || archive == null)
            return null;
        // The menu is parsed again on every call; nothing is cached.
        return new MenuParser(archive).parseMenu(menuName);
    }

    @Override
    public final InputStream openRawResource(String id) {
        if (archive == null)
            return null;
        try {
            // Raw resources are looked up only as .html entries under res/raw, so an id "help"
            // reads "res/raw/help.html".
            return archive.openEntry("res/raw/" + id + ".html");
        } catch (IOException e) {
            // A read failure surfaces as NotFoundException instead of null, so in that case
            // LocalizedResources does not fall back to its own raw resource.
            throw new Resources.NotFoundException(e.getMessage());
        }
    }
}
