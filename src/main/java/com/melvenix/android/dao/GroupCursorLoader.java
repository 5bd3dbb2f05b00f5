/*
 * Runs one query on the shared chat cache with the given condition and arguments and keeps the
 * last cursor it delivered: starting again hands that cursor back without a new query, a new
 * result closes the old one once delivered, and a reset closes it.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dornemex.eas.eclite.data.db.DatabaseHelper;

/**
 * Loads cached chats (GroupCacheItem rows) matching a condition off the main thread, for a
 * CursorAdapter.
 */
class GroupCursorLoader extends AsyncTaskLoader<Cursor> {

    private final String where;
    private final String[] args;
    private Cursor cursor;

    GroupCursorLoader(Context context, String where, String... args) {
        super(context);
        this.where = where;
        this.args = args;
    }

    @Override
    public Cursor loadInBackground() {
        // id is repeated as _id, the column a CursorAdapter needs; newest message first.
        Cursor c = DatabaseHelper.getDefaultDatabase().rawQuery(
                "SELECT id AS _id, * FROM GroupCacheItem WHERE " + where + " ORDER BY lastMsgSendTime DESC", args);
        // Counting runs the query here, off the main thread, instead of on first use.
        c.getCount();
        return c;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Cursor data) {
        Cursor old = cursor;
        cursor = data;
        super.deliverResult(data);
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
