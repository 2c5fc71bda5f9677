/*
 * Keeps one profile row per environment holding a session id, a user object and an avatar object.
 * Writes look up the row with hasEnvRow and then update it or insert a new one tagged with
 * env_type. Reads return the column from the first matching row, or null. A new session id resets
 * both objects, so the order of calls matters.
 */
package com.telbevio.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SqlSessionStore extends EnvStore implements LocalDataStore.SessionStore {

    /**
     * Leaves envType null; only the two-argument constructor is public, so every instance gets an
     * environment.
     */
    private SqlSessionStore(SQLiteOpenHelper helper) {
        super(helper);
    }

    public SqlSessionStore(SQLiteOpenHelper helper, String envType) {
        this(helper);
        this.envType = envType;
    }

    @Override
    public final String getSessionId() {
        return this.readColumn("session_id");
    }

    @Override
    public final String getUserObject() {
        return this.readColumn("user_object");
    }

    @Override
    public final void setSessionId(String value) {
        ContentValues record = new ContentValues();
        record.put("session_id", value);
        // Setting a new session drops the old user and avatar, so setUserObject and
        // setAvatarObject must come after setSessionId or their values are erased.
        record.put("user_object", (String) null);
        record.put("avatar_object", (String) null);
        SQLiteDatabase db = this.helper.getWritableDatabase();
        if (this.hasEnvRow("profile")) {
            db.update("profile", record, "env_type=?", new String[]{this.envType});
        } else {
            record.put("env_type", this.envType);
            db.insert("profile", null, record);
        }
    }

    @Override
    public final void setUserObject(String value) {
        this.writeColumn("user_object", value);
    }

    /**
     * Upserts one column; when a row is inserted, the other columns take the table's defaults.
     */
    private void writeColumn(String field, String value) {
        ContentValues record = new ContentValues();
        record.put(field, value);
        SQLiteDatabase db = this.helper.getWritableDatabase();
        if (this.hasEnvRow("profile")) {
            db.update("profile", record, "env_type=?", new String[]{this.envType});
        } else {
            record.put("env_type", this.envType);
            db.insert("profile", null, record);
        }
    }

    private String readColumn(String field) {
        String value = null;
        // try-with-resources closes the cursor; a missing row or an IllegalStateException yields
        // null.
        try (Cursor cursor = this.helper.getReadableDatabase().query("profile", new String[]{field}, "env_type=?", new String[]{this.envType}, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext())
                    value = cursor.getString(0);
            }
        } catch (IllegalStateException e) {
        }
        return value;
    }

    @Override
    public final void clearSession() {
        ContentValues record = new ContentValues();
        record.put("session_id", (String) null);
        record.put("user_object", (String) null);
        record.put("avatar_object", (String) null);
        SQLiteDatabase db = this.helper.getWritableDatabase();
        // When no row exists nothing is inserted, so clearing a session never creates a profile
        // for that environment.
        if (this.hasEnvRow("profile")) {
            db.update("profile", record, "env_type=?", new String[]{this.envType});
        }
    }

    @Override
    public final String getAvatarObject() {
        return this.readColumn("avatar_object");
    }

    @Override
    public final void setAvatarObject(String value) {
        this.writeColumn("avatar_object", value);
    }
}
