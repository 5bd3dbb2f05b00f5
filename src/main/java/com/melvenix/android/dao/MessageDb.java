package com.melvenix.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The database of the message screens: inbox entries, private-message threads and their
 * messages. Each change tells the lists that read a table, so their loaders load again.
 */
class MessageDb extends SQLiteOpenHelper {

    private static MessageDb instance;
    private final Context context;

    /** The database of the app now running (a new app process opens its own). */
    static synchronized MessageDb get() {
        Context app = MelvenixApplication.getContext();
        if (instance == null || instance.context != app) {
            instance = new MessageDb(app);
        }
        return instance;
    }

    private MessageDb(Context context) {
        super(context, "messages.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE inbox (id TEXT PRIMARY KEY, type TEXT, status_id TEXT, from_name TEXT,"
                + " content TEXT, update_time INTEGER, unread_count INTEGER, unread INTEGER)");
        db.execSQL("CREATE TABLE dm_thread (id TEXT PRIMARY KEY, json TEXT, update_time INTEGER,"
                + " priority INTEGER, participant_ids TEXT)");
        db.execSQL("CREATE TABLE dm_message (local_id TEXT PRIMARY KEY, id TEXT, thread_id TEXT,"
                + " created_at INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
