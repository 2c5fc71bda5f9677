/*
 * Keeps one udid row per environment with the device id, two attribute strings and a social update
 * time. setUdid updates the environment's row or inserts one tagged with env_type. getUdid and
 * getSocialUpdateTime read the first matching row and fall back to an empty record or 0.
 */
package com.telbevio.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SqlUdidStore extends EnvStore implements LocalDataStore.UdidStore {

    /**
     * Leaves envType null; the public constructor sets it.
     */
    private SqlUdidStore(SQLiteOpenHelper helper) {
        super(helper);
    }

    public SqlUdidStore(SQLiteOpenHelper helper, String envType) {
        this(helper);
        this.envType = envType;
    }

    @Override
    public final long getSocialUpdateTime() {
        // Stays 0 when there is no row, the cursor is null or the query throws
        // IllegalStateException.
        long time = 0;
        try {
            SQLiteDatabase db = this.helper.getReadableDatabase();
            Cursor cursor = db.query("udid", new String[]{"social_upd_time"}, "env_type=?", new String[]{this.envType}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext())
                    time = cursor.getLong(0);
                cursor.close();
            } else
                time = 0;
        } catch (IllegalStateException e) {
        }
        return time;
    }

    @Override
    public final void setUdidString(String value) {
        // Overwrites the stored attributes with null and the update time with 0, not just the id.
        this.setUdid(new LocalDataStore.UdidRecord(value, null, null));
    }

    @Override
    public final LocalDataStore.UdidRecord getUdid() {
        LocalDataStore.UdidRecord record = null;
        try {
            SQLiteDatabase db = this.helper.getReadableDatabase();
            Cursor cursor = db.query("udid", new String[]{"udid", "fb_attr", "ga_attr", "social_upd_time"}, "env_type=?", new String[]{this.envType}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext())
                    record = new LocalDataStore.UdidRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                else
                    record = null;
                cursor.close();
            } else
                record = null;
        } catch (IllegalStateException e) {
        }
        // Callers never get null: when no row is found they get a record with null strings and
        // time 0.
        if (record == null) record = new LocalDataStore.UdidRecord();
        return record;
    }

    @Override
    public final void setUdid(LocalDataStore.UdidRecord value) {
        ContentValues record = new ContentValues();
        record.put("udid", value.udid);
        record.put("fb_attr", value.fbAttr);
        record.put("ga_attr", value.gaAttr);
        // Every column is written, nulls included, so a partial record clears the fields it leaves
        // unset.
        record.put("social_upd_time", value.socialUpdateTime);
        SQLiteDatabase db = this.helper.getWritableDatabase();
        if (this.hasEnvRow("udid")) {
            db.update("udid", record, "env_type=?", new String[]{this.envType});
        } else {
            record.put("env_type", this.envType);
            db.insert("udid", null, record);
        }
    }
}
