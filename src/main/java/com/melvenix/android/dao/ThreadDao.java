/*
 * Reads and writes the dm_thread table of MessageDb and gives the thread list a TableLoader on it.
 * insert and update notify the "dm_thread" loaders at once, while delete leaves that to a later
 * call. saveAnswer turns a server answer into both message rows and thread rows.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.Loader;

import com.melvenix.android.config.AppConfig2;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.ui.view.ListHolder;

import java.util.List;

/**
 * The private-message threads kept on the device, pinned first, then the newest first. Changes
 * reach the list's loader when committed (commitChanges or notifyChange).
 */
public class ThreadDao implements ListHolder.DataSource {

    private final Context context;

    public ThreadDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        // Asks MessageDb each time, so a new app context gets its own database.
        return MessageDb.get().getWritableDatabase();
    }

    @Override
    public Loader<Cursor> getCursorLoader() {
        return new TableLoader(context, "dm_thread") {
            @Override
            protected Cursor query() {
                // The table has no _id column, so rowid is given that name.
                return db().query("dm_thread", new String[]{"rowid AS _id", "*"}, null, null, null, null,
                        "priority DESC, update_time DESC");
            }
        };
    }

    private static ContentValues values(DmThread thread) {
        ContentValues v = new ContentValues();
        v.put("id", thread.id);
        v.put("json", thread.toJson());
        // The last message's time sorts the thread when that message is set and its time is
        // positive. A dm with created_at 0, or no dm at all, falls back to the thread's
        // updateTime.
        long time = thread.dm != null && thread.dm.created_at > 0 ? thread.dm.created_at : thread.updateTime;
        v.put("update_time", time);
        v.put("priority", thread.priority);
        // Stored so that findThreadById can match a thread by this string.
        v.put("participant_ids", thread.getParticipantIds(AppConfig2.getUser().id));
        return v;
    }

    /** Keeps the threads, replacing those with the same id, and tells the list. */
    public void insert(List<DmThread> threads) {
        for (DmThread thread : threads) {
            // REPLACE on the id primary key overwrites a kept thread with the same id instead of
            // failing.
            db().insertWithOnConflict("dm_thread", null, values(thread), SQLiteDatabase.CONFLICT_REPLACE);
        }
        notifyChange();
    }

    public void update(DmThread thread) {
        // Notifies even when no row has this id and nothing changed.
        db().update("dm_thread", values(thread), "id = ?", new String[]{thread.id});
        notifyChange();
    }

    public void delete(String[] ids) {
        for (String id : ids) {
            db().delete("dm_thread", "id = ?", new String[]{id});
        }
    }

    public void deleteByIds(String[] ids) {
        delete(ids);
    }

    public void commitChanges() {
        notifyChange();
    }

    public void notifyChange() {
        TableLoader.notifyChange("dm_thread");
    }

    /** The thread of that id, or null. */
    public DmThread query(String id) {
        Cursor c = db().query("dm_thread", null, "id = ?", new String[]{id}, null, null, null);
        try {
            return c.moveToFirst() ? DmThread.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    public DmThread findThread(String id) {
        return query(id);
    }

    /** The thread with just the user and that person, or null. */
    public DmThread findThreadById(String personId) {
        // Matches the whole participant_ids string, so only a thread whose stored string equals
        // personId is found.
        Cursor c = db().query("dm_thread", null, "participant_ids = ?", new String[]{personId}, null, null, null);
        try {
            return c.moveToFirst() ? DmThread.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Keeps the threads of a server answer ({"list": [thread, ...]}) with their last messages;
     * answers how many came.
     */
    public int saveAnswer(org.json.JSONObject data) {
        // A null answer, or one without "list", gives zero threads, and insert still notifies the
        // loaders.
        org.json.JSONArray list = data == null ? null : data.optJSONArray("list");
        java.util.List<DmThread> threads = new java.util.ArrayList<DmThread>();
        java.util.List<com.melvenix.android.domain.DirectMessage> latest =
                new java.util.ArrayList<com.melvenix.android.domain.DirectMessage>();
        for (int i = 0; list != null && i < list.length(); i++) {
            DmThread thread = DmThread.fromJson(list.optJSONObject(i));
            threads.add(thread);
            if (thread.dm != null) {
                latest.add(thread.dm);
            }
        }
        // Messages are kept before the threads, so the notify from insert comes after both writes.
        new MessageDao().insertAll(latest);
        insert(threads);
        // Counts every thread, with or without a last message.
        return threads.size();
    }
}
