package com.dornemex.eas.eclite.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.melvenix.android.config.MelvenixApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local store of chats, people and messages: one SQLite database whose tables are the
 * BaseCacheItem subclasses, each created on first use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "xt_cache.db";

    private static volatile DatabaseHelper instance;

    private static final Map<String, BaseCacheItem> items = new ConcurrentHashMap<>();

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static DatabaseHelper getInstance() {
        // The tables that other items also read and write by name. Their classes are made ready
        // here, before the lock, so that no thread waits for a class another thread is making.
        BaseCacheItem[] shared = {PersonCacheItem.DUMY, ParticipantCacheItem.DUMY, GroupCacheItem.DUMY,
                MsgCacheItem.DUMY};
        synchronized (DatabaseHelper.class) {
            Context context = MelvenixApplication.getContext();
            if (instance == null || instance.context != context) {
                instance = new DatabaseHelper(context);
            }
            return instance;
        }
    }

    /** Knows the item's table from now on, and makes it at once when the database is open. */
    static void register(BaseCacheItem item) {
        if (items.putIfAbsent(item.getTableName(), item) == null) {
            DatabaseHelper helper = instance;
            if (helper != null && helper.context == MelvenixApplication.getContext()) {
                createTable(helper.getWritableDatabase(), item);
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
        for (BaseCacheItem item : items.values()) {
            createTable(db, item);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the item's SQL, each statement only when its table or index is not there yet. */
    private static void createTable(SQLiteDatabase db, BaseCacheItem item) {
        db.execSQL(ifNotExists(item.getCreateSQL()));
        if (item.getPostCreatSQL() != null) {
            db.execSQL(ifNotExists(item.getPostCreatSQL()));
        }
    }

    private static String ifNotExists(String sql) {
        return sql.replaceFirst("(?i)^\\s*CREATE\\s+(UNIQUE\\s+)?(TABLE|INDEX)\\s+(?!IF\\s+NOT\\s+EXISTS)",
                "CREATE $1$2 IF NOT EXISTS ");
    }
}
