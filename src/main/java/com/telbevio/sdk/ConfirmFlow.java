/*
 * Opens telbevio.db and, on first use, creates its five tables and one default ad_flags row. Each
 * call for a session, device id or ad flag store returns a new object over this same database;
 * session and device id stores are scoped by environment name. The single State holds the offer
 * filter. Its options are set from a CategoryResponse, and its categories are read from the
 * filter_categories table. The user's choice is written as one JSON row on every change and
 * matched again against the options each time they are set.
 */
package com.telbevio.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's SQLite database: sessions, device ids and ad flags per environment, and the offer
 * filter whose categories are loaded from the server once.
 */
public final class ConfirmFlow extends SQLiteOpenHelper implements LocalDataStore {

    /**
     * The one filter state, shared by every user of this helper.
     */
    final State state = new State(this);

    private ConfirmFlow(Context context) {
        super(context, "telbevio.db", null, 1);
    }

    /**
     * The constructor is private, so the store is made only through this method.
     */
    public static LocalDataStore createStore(Context context) {
        return new ConfirmFlow(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, env_type TEXT,"
                + " session_id TEXT, user_object TEXT, avatar_object TEXT)");
        db.execSQL("CREATE TABLE udid (id INTEGER PRIMARY KEY AUTOINCREMENT, env_type TEXT, udid TEXT,"
                + " fb_attr TEXT, ga_attr TEXT, social_upd_time INTEGER)");
        db.execSQL("CREATE TABLE ad_flags (sh INTEGER, bfsh INTEGER, admp INTEGER, sadc INTEGER)");
        // UNIQUE on category_id lets each category appear only once.
        db.execSQL("CREATE TABLE filter_categories (category_id INTEGER UNIQUE, category_name TEXT)");
        // save() keeps the choice in the row with id 1, replacing it each time.
        db.execSQL("CREATE TABLE filter_selection (id INTEGER PRIMARY KEY, selection TEXT)");
        // The one row of ad flags that SqlAdFlagsStore updates, holding its defaults.
        ContentValues flags = new ContentValues();
        flags.put("sh", 1);
        flags.put("bfsh", 0);
        flags.put("admp", 0);
        flags.put("sadc", 0);
        db.insert("ad_flags", null, flags);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reports the filter with its categories, loading them first; null when offline or failed.
     */
    @Override
    public void loadFilters(ResultCallback<FilterSettings> listener) {
        // Network availability, checked at call time, is the value that ConfirmFlowCallback starts
        // from.
        new ConfirmFlowCallback(this, listener).onResult(RequestDispatcher.getInstance().isNetworkAvailable());
    }

    @Override
    public SessionStore getSessionStore(String env) {
        // Each call wraps this database in a new store for that environment; no store is cached.
        return new SqlSessionStore(this, env);
    }

    @Override
    public UdidStore getUdidStore(String env) {
        return new SqlUdidStore(this, env);
    }

    @Override
    public AdFlagsStore getAdFlags() {
        return new SqlAdFlagsStore(this);
    }

    static class Store {
        final ConfirmFlow flow;

        Store(ConfirmFlow flow) {
            this.flow = flow;
        }

        /** A step is done once its table holds rows. */
        boolean isDone(String step) {
            // Counts the rows of the table named by step: any row means done, and an empty table
            // means not done.
            return DatabaseUtils.queryNumEntries(flow.getReadableDatabase(), step) > 0;
        }
    }

    /**
     * The offer filter: its options, which come with the categories, and the current choice among
     * them, which is kept in the database and chosen again from the options each time they come.
     */
    static final class State extends Store implements FilterSettings {
        /**
         * The current choice; each setter changes it and calls save() at once.
         */
        private final FilterSelection selection = new FilterSelection();
        private final ArrayList<RankedItem> priceRanges = new ArrayList<RankedItem>();
        private final ArrayList<IdNameRecord> locations = new ArrayList<IdNameRecord>();
        private final ArrayList<IdNameRecord> selectedLocations = new ArrayList<IdNameRecord>();
        private final ArrayList<IdNameEntry> brands = new ArrayList<IdNameEntry>();
        private final ArrayList<IdNameEntry> selectedBrands = new ArrayList<IdNameEntry>();

        State(ConfirmFlow flow) {
            super(flow);
        }

        @Override
        public void addCategory(ComparableNamedItem category) {
            selection.selectedCategory = category;
            save();
        }

        @Override
        public ArrayList<ComparableNamedItem> getCategories() {
            ArrayList<ComparableNamedItem> categories = new ArrayList<ComparableNamedItem>();
            Cursor cursor = flow.getReadableDatabase().query("filter_categories",
                    new String[]{"category_id", "category_name"}, null, null, null, null, "category_id");
            while (cursor.moveToNext()) {
                categories.add(new ComparableNamedItem(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
            return categories;
        }

        @Override
        public void addPriceRange(RankedItem range) {
            selection.priceRange = range;
            save();
        }

        @Override
        public void setLocationSelected(IdNameRecord location, boolean value) {
            // An equal entry is removed first, so selecting twice leaves one entry and deselecting
            // an absent one has no effect.
            selectedLocations.remove(location);
            if (value) {
                selectedLocations.add(location);
            }
            save();
        }

        @Override
        public ArrayList<IdNameRecord> getSelectedLocations() {
            return selectedLocations;
        }

        @Override
        public ArrayList<IdNameRecord> getLocations() {
            return locations;
        }

        @Override
        public void setBrandSelected(IdNameEntry brand, boolean value) {
            selectedBrands.remove(brand);
            if (value) {
                selectedBrands.add(brand);
            }
            save();
        }

        @Override
        public ArrayList<IdNameEntry> getSelectedBrands() {
            return selectedBrands;
        }

        @Override
        public ArrayList<IdNameEntry> getBrands() {
            return brands;
        }

        @Override
        public void setSortOption(SortingOption order, int[] direction) {
            // The selection holds a one-item list with the given option, replacing any earlier
            // one.
            selection.sortOptions = new ArrayList<SortingOption>(Collections.singletonList(order));
            save();
        }

        @Override
        public ArrayList<RankedItem> getPriceRanges() {
            return priceRanges;
        }

        @Override
        public FilterSelection getSelection() {
            return selection;
        }

        /**
         * The new options replace the old ones wholesale; then the saved choice, if there is one,
         * is matched against them by id.
         */
        void setOptions(CategoryResponse options) {
            brands.clear();
            brands.addAll(options.getBrands());
            locations.clear();
            locations.addAll(options.getLocations());
            priceRanges.clear();
            priceRanges.addAll(options.getPriceRanges());
            Cursor cursor = flow.getReadableDatabase().query("filter_selection", new String[]{"selection"},
                    null, null, null, null, null);
            // Only the first row is read, and save() writes only the row with id 1.
            String saved = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            if (saved == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(saved);
                // Categories come from the database, not from the options. A saved -1 means
                // nothing was chosen: find() then returns null unless some item has id -1. An id
                // no longer among the options also gives null.
                selection.selectedCategory = find(getCategories(), json.optInt("c", -1));
                selection.priceRange = find(priceRanges, json.optInt("p", -1));
                // Example: a saved "b" of [5, 7], with new brands holding only id 5, leaves
                // selectedBrands with brand 5 and drops 7. getJSONArray throws when "b" or "l" is
                // absent, which ends the restore in the catch with the later fields untouched.
                select(brands, json.getJSONArray("b"), selectedBrands);
                select(locations, json.getJSONArray("l"), selectedLocations);
                JSONObject sort = json.optJSONObject("s");
                // Cleared first, so a saved sort that matches no option leaves no sort selected.
                selection.sortOptions = null;
                if (sort != null) {
                    // Each candidate option is built with the saved direction and compared by its
                    // "f" field; a match becomes the only sort option.
                    boolean ascending = "asc".equals(sort.getString("d"));
                    for (SortingOption option : new SortingOption[]{new SortingOption.NewnessSort(ascending),
                            new SortingOption.PopularitySort(ascending), new SortingOption.DiscountSort(ascending),
                            new SortingOption.PriceSort(ascending)}) {
                        if (option.toJson().getString("f").equals(sort.getString("f"))) {
                            selection.sortOptions = new ArrayList<SortingOption>(Collections.singletonList(option));
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error is logged, and the fields restored before it are kept.
                Log.e("ZRConfirmFlow", e.toString());
            }
        }

        private void save() {
            JSONObject json = new JSONObject();
            try {
                // -1 stands for no category or no price range.
                json.put("c", selection.selectedCategory == null ? -1 : selection.selectedCategory.id);
                json.put("p", selection.priceRange == null ? -1 : selection.priceRange.id);
                json.put("b", ids(selectedBrands));
                json.put("l", ids(selectedLocations));
                if (selection.sortOptions != null) {
                    // Only the first sort option is saved, as that option's own JSON.
                    json.put("s", selection.sortOptions.get(0).toJson());
                }
            } catch (JSONException e) {
                // A failed put is logged, and the row is still written with whatever the JSON
                // holds.
                Log.e("ZRConfirmFlow", e.toString());
            }
            ContentValues row = new ContentValues();
            // A fixed id 1 with replace() keeps exactly one saved row, overwritten each time.
            row.put("id", 1);
            row.put("selection", json.toString());
            flow.getWritableDatabase().replace("filter_selection", null, row);
        }

        /**
         * Collects the item ids in list order; for example, brands 5 and 7 give [5,7].
         */
        static JSONArray ids(List<? extends NamedItem> items) {
            JSONArray ids = new JSONArray();
            for (NamedItem item : items) {
                ids.put(item.id);
            }
            return ids;
        }

        /**
         * Searches linearly: the first item with that id is returned, or null when none matches.
         */
        private static <T extends NamedItem> T find(List<T> items, int id) {
            for (T item : items) {
                if (item.id == id) {
                    return item;
                }
            }
            return null;
        }

        private static <T extends NamedItem> void select(List<T> items, JSONArray ids, List<T> selected)
                throws JSONException {
            // The target list is cleared first, so ids that match nothing just shrink the
            // selection.
            selected.clear();
            for (int i = 0; i < ids.length(); i++) {
                T item = find(items, ids.getInt(i));
                if (item != null) {
                    selected.add(item);
                }
            }
        }
    }
}
