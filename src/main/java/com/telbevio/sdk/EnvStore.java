/*
 * Base for the SQLite-backed stores: holds the open helper and an environment key, and tells
 * whether a table already has a row for that key so subclasses can choose between update and
 * insert.
 */
package com.telbevio.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EnvStore {
    /**
     * Filter value for the env_type column; it is left null here and set by subclasses that key
     * their rows by environment.
     */
    public String
            envType;
    public SQLiteOpenHelper
            helper;

    public EnvStore(SQLiteOpenHelper helper) {
        super();
        this.helper = helper;
    }

    public final boolean hasEnvRow(String table) {
        boolean has = false;
        SQLiteDatabase db = this.helper.getReadableDatabase();
        // Counts rows through count(id), so the table needs an id column; the result is true for
        // one or more matching rows.
        Cursor cursor = db.query(table, new String[]{"count(id)"}, "env_type=?", new String[]{this.envType},
                                 null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                has = count > 0;
            }
            cursor.close();
        }
        return has;
    }
}
