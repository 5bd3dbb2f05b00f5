package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.Loader;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Status;

import java.util.List;

/**
 * The statuses of one timeline list, kept on the device: each row holds the status's id, when it
 * was posted (updatetime) and the status itself. Lists are read newest first through a loader,
 * which loads again whenever statuses are saved.
 */
public class TimelineDataSource<T extends Status> {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Gson gson = new Gson();

    private final String list;
    private final Class<? extends Status> type;
    private boolean hasMore = true;

    protected TimelineDataSource(Context context, String list, Class<? extends Status> type) {
        this.list = list;
        this.type = type;
        synchronized (TimelineDataSource.class) {
            Context app = MelvenixApplication.getContext();
            if (helper == null || helperContext != app
                    || !app.getDatabasePath("timeline.db").exists()) {
                if (helper != null) {
                    helper.close();
                }
                helperContext = app;
                helper = new SQLiteOpenHelper(app, "timeline.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE status (_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, "
                                + "id TEXT, updatetime INTEGER, json TEXT)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    /** A loader of the list's rows, newest first. */
    public Loader<Cursor> createCursorLoader() {
        return new TableLoader(MelvenixApplication.getContext(), "status:" + list) {
            @Override
            protected Cursor query() {
                return TimelineDataSource.this.query();
            }
        };
    }

    /** Keeps the statuses, replacing kept ones of the same id, and reloads the list's loaders. */
    public void saveNewStatuses(List<T> statuses) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Status s : statuses) {
            db.delete("status", "list=? AND id=?", new String[]{list, s.id});
            ContentValues cv = new ContentValues();
            cv.put("list", list);
            cv.put("id", s.id);
            cv.put("updatetime", s.created_at);
            cv.put("json", gson.toJson(s));
            db.insert("status", null, cv);
        }
        hasMore = !statuses.isEmpty();
        changed();
    }

    /** Keeps the changed status in place of the kept one, as after a like. */
    public void update(Status status) {
        ContentValues cv = new ContentValues();
        cv.put("json", gson.toJson(status));
        helper.getWritableDatabase().update("status", cv, "list=? AND id=?", new String[]{list, status.id});
        changed();
    }

    public void delete(String statusId) {
        helper.getWritableDatabase().delete("status", "list=? AND id=?", new String[]{list, statusId});
        changed();
    }

    private void changed() {
        TableLoader.notifyChange("status:" + list);
    }

    /** Whether older statuses may still be on the server: the last save brought some. */
    public boolean hasMore() {
        return hasMore;
    }

    /** The newest kept status's id, "" when none is kept. */
    public String getStartStatusId() {
        Cursor c = query();
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("id")) : "";
        } finally {
            c.close();
        }
    }

    /** The list's rows, newest first (ids grow with time). */
    Cursor query() {
        return helper.getReadableDatabase().query("status", null, "list=?", new String[]{list}, null, null,
                "CAST(id AS INTEGER) DESC");
    }

    /** The status of the cursor's row. */
    public T readStatus(Cursor cursor) {
        @SuppressWarnings("unchecked")
        T s = (T) gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("json")), type);
        return s;
    }
}
