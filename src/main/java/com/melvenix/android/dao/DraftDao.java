/*
 * Keeps unsent statuses in one draft table of status_draft.db, through a shared open helper that
 * the constructor sets up and rebuilds when the application context changes or the file is gone,
 * so a DraftDao must be made before use. save writes the draft and also updates the object itself,
 * setting its time and, on first save, its row id, so a later save of the same object updates that
 * row. queryAll orders by that time, so saving a draft again moves it to the front.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.Draft;

import java.util.ArrayList;
import java.util.List;

/** The unsent statuses kept on the device. */
public class DraftDao {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public DraftDao() {
        synchronized (DraftDao.class) {
            Context context = MelvenixApplication.getContext();
            if (helper == null || helperContext != context
                    || !context.getDatabasePath("status_draft.db").exists()) {
                if (helper != null) {
                    helper.close();
                }
                helperContext = context;
                helper = new SQLiteOpenHelper(context, "status_draft.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // id is the autoincrement key that save reads back; time holds
                        // milliseconds from System.currentTimeMillis.
                        db.execSQL("CREATE TABLE draft (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, "
                                + "mode INTEGER, statusId TEXT, commentId TEXT, groupId TEXT, time INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    /** Keeps the draft: a new one gets its id, a kept one is replaced. */
    public void save(Draft draft) {
        draft.time = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("content", draft.content);
        cv.put("mode", draft.mode);
        cv.put("statusId", draft.statusId);
        cv.put("commentId", draft.commentId);
        cv.put("groupId", draft.groupId);
        cv.put("time", draft.time);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only a positive id counts as already kept; anything else inserts a new row.
        if (draft.id > 0) {
            db.update("draft", cv, "id=?", new String[]{String.valueOf(draft.id)});
        } else {
            // insert returns the new row id, kept in the draft so the next save updates instead of
            // adding a copy.
            draft.id = db.insert("draft", null, cv);
        }
    }

    public void delete(Draft draft) {
        // Matches by id only, so a draft never saved, with no positive id, removes nothing.
        helper.getWritableDatabase().delete("draft", "id=?", new String[]{String.valueOf(draft.id)});
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("draft", null, null);
    }

    public int getDraftCount() {
        // Counts by reading and building every draft.
        return queryAll().size();
    }

    /** Every draft, the newest first. */
    public List<Draft> queryAll() {
        List<Draft> list = new ArrayList<Draft>();
        Cursor c = helper.getReadableDatabase().query("draft", null, null, null, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                Draft d = new Draft();
                d.id = c.getLong(c.getColumnIndexOrThrow("id"));
                d.content = c.getString(c.getColumnIndexOrThrow("content"));
                d.mode = c.getInt(c.getColumnIndexOrThrow("mode"));
                d.statusId = c.getString(c.getColumnIndexOrThrow("statusId"));
                d.commentId = c.getString(c.getColumnIndexOrThrow("commentId"));
                d.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
                d.time = c.getLong(c.getColumnIndexOrThrow("time"));
                list.add(d);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
