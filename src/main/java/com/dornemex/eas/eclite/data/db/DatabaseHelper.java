package com.dornemex.eas.eclite.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.melvenix.android.config.MelvenixApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local store of chats, people and messages: one SQLite database whose tables are the
 * BaseCacheItem subclasses, each created on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "xt_cache.db";

    private static DatabaseHelper instance;

    private static final Map<String, BaseCacheItem> items = new LinkedHashMap<>();

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance() {
        Context context = MelvenixApplication.getContext();
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
            // The tables that other items also read and write by name.
            register(PersonCacheItem.DUMY);
            register(ParticipantCacheItem.DUMY);
            register(GroupCacheItem.DUMY);
            register(MsgCacheItem.DUMY);
        }
        return instance;
    }

    static synchronized void register(BaseCacheItem item) {
        if (!items.containsKey(item.getTableName())) {
            items.put(item.getTableName(), item);
            if (instance != null && instance.context == MelvenixApplication.getContext()) {
                createTable(instance.getWritableDatabase(), item);
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public static SQLiteDatabase getDefaultDatabase() {
        return getInstance().getDatabase();
    }

    public static SQLiteDatabase getSharedDatabase() {
        return getInstance().getDatabase();
    }

    /** Empties the item's table. */
    public static void clearTable(BaseCacheItem item) {
        getDefaultDatabase().delete(item.getTableName(), null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        synchronized (DatabaseHelper.class) {
            for (BaseCacheItem item : items.values()) {
                createTable(db, item);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void createTable(SQLiteDatabase db, BaseCacheItem item) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{item.getTableName()});
        boolean exists = c.getCount() > 0;
        c.close();
        if (!exists) {
            db.execSQL(item.getCreateSQL());
            if (item.getPostCreatSQL() != null) {
                db.execSQL(item.getPostCreatSQL());
            }
        }
    }
}
