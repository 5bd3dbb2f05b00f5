/*
 * Runs a subclass's query off the main thread and hands on the cursor, closing cursors that are
 * replaced, cancelled or reset. Each loader registers under a table name, and notifyChange with
 * that name makes every matching loader reload.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads a query's rows off the main thread and loads them again when its table changes.
 */
public abstract class TableLoader extends AsyncTaskLoader<Cursor> {

    /**
     * Weak keys drop a loader from the registry once nothing else holds it.
     */
    private static final Map<TableLoader, String> loaders = new WeakHashMap<>();

    private final String table;
    private Cursor cursor;

    protected TableLoader(Context context, String table) {
        super(context);
        this.table = table;
        synchronized (loaders) {
            loaders.put(this, table);
        }
    }

    /** Tells the loaders of the table that its rows changed. */
    static void notifyChange(String table) {
        final Set<TableLoader> all;
        synchronized (loaders) {
            // The keys are copied under the lock so that the loop runs without holding it.
            all = new java.util.HashSet<>(loaders.keySet());
        }
        for (final TableLoader loader : all) {
            if (loader.table.equals(table)) {
                // onContentChanged must run on the main thread, so it is posted there whatever
                // thread did the write.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loader.onContentChanged();
                    }
                });
            }
        }
    }

    protected abstract Cursor query();

    @Override
    public Cursor loadInBackground() {
        Cursor c = query();
        // Makes the cursor run its query here, off the main thread.
        c.getCount();
        return c;
    }

    @Override
    public void onCanceled(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    public void deliverResult(Cursor data) {
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old cursor closes only after the new one has been delivered.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // Reloads if a change came while the loader was stopped, or if nothing is loaded yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
