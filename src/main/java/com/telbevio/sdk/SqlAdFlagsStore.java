/*
 * Persists four boolean ad flags as columns of the ad_flags table, with each getter and setter
 * pair tied to one column name. Rows are not keyed by environment: writes update every row and
 * reads take the first one, falling back to a per-flag default when nothing can be read.
 */
package com.telbevio.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public final class SqlAdFlagsStore extends EnvStore implements LocalDataStore.AdFlagsStore {

    public SqlAdFlagsStore(SQLiteOpenHelper helper) {
        super(helper);
    }

    @Override
    public final void setShowAds(boolean value) {
        this.writeFlag("sh", value);
    }

    @Override
    public final void setBannerFallback(boolean value) {
        this.writeFlag("bfsh", value);
    }

    @Override
    public final void setAdMarketplace(boolean value) {
        this.writeFlag("admp", value);
    }

    @Override
    public final void setAdDialogCache(boolean value) {
        this.writeFlag("sadc", value);
    }

    @Override
    public final boolean getShowAds() {
        // Defaults to true when no value can be read, unlike the other three flags.
        return this.readFlag("sh", true);
    }

    @Override
    public final boolean getBannerFallback() {
        return this.readFlag("bfsh", false);
    }

    @Override
    public final boolean getAdMarketplace() {
        return this.readFlag("admp", false);
    }

    @Override
    public final boolean getAdDialogCache() {
        return this.readFlag("sadc", false);
    }

    private void writeFlag(String flag, boolean value) {
        ContentValues record = new ContentValues();
        record.put(flag, value);
        // With no where clause every row is changed and no row is inserted, so on an empty table
        // the write is lost and later reads return the default.
        this.helper.getWritableDatabase().update("ad_flags", record, null, null);
    }

    private boolean readFlag(String flag, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            Cursor cursor = this.helper.getReadableDatabase().query("ad_flags", new String[]{flag}, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext())
                    value = cursor.getInt(0) == 1;
                cursor.close();
            }
        } catch (IllegalStateException e) {
        }
        return value;
    }
}
