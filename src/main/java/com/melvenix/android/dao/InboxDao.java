/*
 * Reads and writes the inbox table of MessageDb, narrowed by the category's type for mentions and
 * comments. Both writes end with TableLoader.notifyChange for the inbox table, and the loader from
 * getCursorLoader runs this class's query.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.Loader;

import com.melvenix.android.constant.Category;
import com.melvenix.android.domain.InboxItem;

import java.util.List;

/**
 * The inbox entries kept on the device, of one category (all of them for inbox or none).
 */
public class InboxDao {

    private final Context context;
    private final Category category;

    public InboxDao(Context context, Category category) {
        this.context = context;
        this.category = category;
    }

    /**
     * null means no condition, so every other category sees all entries.
     */
    private String where() {
        if (category == Category.mention) {
            return "type = 'Metion'";
        } else if (category == Category.comment) {
            return "type = 'Comment'";
        }
        return null;
    }

    /** The entries, newest first. */
    public Cursor query() {
        // rowid is renamed _id for a CursorAdapter.
        return MessageDb.get().getReadableDatabase().query("inbox", new String[]{"rowid AS _id", "*"}, where(), null, null, null,
                "update_time DESC");
    }

    public Loader<Cursor> getCursorLoader() {
        return new TableLoader(context, "inbox") {
            @Override
            protected Cursor query() {
                return InboxDao.this.query();
            }
        };
    }

    /** Keeps the entries, replacing those with the same id. */
    public void save(List<InboxItem> items) {
        SQLiteDatabase db = MessageDb.get().getWritableDatabase();
        for (InboxItem item : items) {
            // With CONFLICT_REPLACE a clashing row is replaced rather than failing the save.
            db.insertWithOnConflict("inbox", null, item.toValues(), SQLiteDatabase.CONFLICT_REPLACE);
        }
        TableLoader.notifyChange("inbox");
    }

    public void update(InboxItem item) {
        // Changes only a row already kept with the item's id; an unknown id changes nothing.
        MessageDb.get().getWritableDatabase().update("inbox", item.toValues(), "id = ?",
                new String[]{item.id});
        TableLoader.notifyChange("inbox");
    }
}
