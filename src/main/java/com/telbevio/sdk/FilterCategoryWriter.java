/*
 * Handles the reply to a category request. On success it stores the returned categories in the
 * filter_categories table unless that table is marked done, passes the response to the flow state
 * and reports true. On failure it only reports false.
 */
package com.telbevio.sdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class FilterCategoryWriter implements
        RequestCallback {
    private final ResultCallback listener;
    /**
     * Must also be a ConfirmFlow.State, because onSuccess casts it to that type.
     */
    private ConfirmFlow.Store cache;

    FilterCategoryWriter(ConfirmFlow.Store cache,
                         ResultCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public final void
    onSuccess(BaseResponse result) {
        // The result is taken to be a CategoryResponse; any other subtype throws
        // ClassCastException here.
        ArrayList<ComparableNamedItem> categories = ((CategoryResponse) result).getCategories();
        ConfirmFlow.Store cache = this.cache;
        if (categories != null && !cache.isDone("filter_categories")) {
            SQLiteDatabase db = cache.flow.getWritableDatabase();
            for (NamedItem category : categories) {
                ContentValues record = new ContentValues();
                record.put("category_id", category.id);
                record.put("category_name", category.name);
                // CONFLICT_IGNORE skips a category whose row would break a table constraint, so a
                // repeated id leaves the stored row as it is and the loop goes on.
                db.insertWithOnConflict("filter_categories", null, record, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
        ((ConfirmFlow.State) cache).setOptions((CategoryResponse) result);
        listener.onResult(Boolean.TRUE);
    }

    @Override
    public final void
    onFailure(BaseResponse result) {
        listener.onResult(Boolean.FALSE);
    }
}
