package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.melvenix.android.domain.DirectMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The private messages kept on the device, by thread, keyed by the local id each was made with.
 */
public class MessageDao {

    private final Gson gson = new Gson();

    private SQLiteDatabase db() {
        return MessageDb.get().getWritableDatabase();
    }

    private ContentValues values(DirectMessage m) {
        ContentValues v = new ContentValues();
        v.put("local_id", m.temp_local_id);
        v.put("id", m.id);
        v.put("thread_id", m.thread_id);
        v.put("created_at", m.created_at);
        v.put("json", gson.toJson(m));
        return v;
    }

    private List<DirectMessage> read(Cursor c) {
        List<DirectMessage> list = new ArrayList<DirectMessage>();
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(c.getColumnIndexOrThrow("json")), DirectMessage.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void insert(DirectMessage m) {
        db().insertWithOnConflict("dm_message", null, values(m), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Keeps the messages; one already kept under the same server id is replaced. The message
     * list loads newer and older pages at once, so each replacement is done whole.
     */
    public void insertAll(List<DirectMessage> messages) {
        synchronized (MessageDao.class) {
            for (DirectMessage m : messages) {
                if (m.id.length() > 0) {
                    db().delete("dm_message", "id = ?", new String[]{m.id});
                }
                insert(m);
            }
        }
    }

    public void update(DirectMessage m) {
        db().update("dm_message", values(m), "id = ?", new String[]{m.id});
    }

    public void updateByLocalId(DirectMessage m) {
        db().update("dm_message", values(m), "local_id = ?", new String[]{m.temp_local_id});
    }

    /** The newest messages of the thread, newest first. */
    public List<DirectMessage> queryLatest(String threadId, int count) {
        return read(db().query("dm_message", null, "thread_id = ?", new String[]{threadId}, null, null,
                "created_at DESC", String.valueOf(count)));
    }

    public List<DirectMessage> queryByThreadId(String threadId) {
        return read(db().query("dm_message", null, "thread_id = ?", new String[]{threadId}, null, null,
                "created_at ASC"));
    }

    /** Up to count messages of the thread older than the time, newest first. */
    public List<DirectMessage> queryBefore(long time, int count, String threadId) {
        return read(db().query("dm_message", null, "thread_id = ? AND created_at < ?",
                new String[]{threadId, String.valueOf(time)}, null, null, "created_at DESC", String.valueOf(count)));
    }

    public DirectMessage queryByLocalId(String localId, String threadId) {
        List<DirectMessage> found = read(db().query("dm_message", null, "local_id = ? AND thread_id = ?",
                new String[]{localId, threadId}, null, null, null));
        return found.isEmpty() ? null : found.get(0);
    }

    public DirectMessage queryByServiceId(String id, String threadId) {
        List<DirectMessage> found = read(db().query("dm_message", null, "id = ? AND thread_id = ?",
                new String[]{id, threadId}, null, null, null));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Moves the thread's messages to its new id, as when the server gave the thread one. */
    public void moveToThread(String oldThreadId, String newThreadId) {
        for (DirectMessage m : queryByThreadId(oldThreadId)) {
            m.thread_id = newThreadId;
            updateByLocalId(m);
        }
    }

    public void deleteByLocalId(String localId) {
        db().delete("dm_message", "local_id = ?", new String[]{localId});
    }
}
