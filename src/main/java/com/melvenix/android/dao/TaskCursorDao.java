/*
 * Keeps fetched tasks in one table of tasks.db, one category per instance, and serves them to a
 * TableLoader. The helper is static and shared by all instances. save writes the rows and then
 * notifies the loader name "task:" plus the category, so only lists of that category reload.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.Loader;

import com.melvenix.android.common.TaskCategory.TaskCategoryType;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.domain.TaskEntity;

import java.util.List;

/** The tasks of one kind as last fetched, kept on the device and read newest first by a loader. */
public class TaskCursorDao {

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private final String category;

    public TaskCursorDao(Context context, TaskCategoryType category) {
        this.category = category == null ? TaskCategoryType.TODO.name() : category.name();
        synchronized (TaskCursorDao.class) {
            Context app = MelvenixApplication.getContext();
            // The shared helper is rebuilt when the app context differs or the database file is
            // gone, so an old helper is not kept for a missing file.
            if (helper == null || helperContext != app
                    || !app.getDatabasePath("tasks.db").exists()) {
                if (helper != null) {
                    helper.close();
                }
                helperContext = app;
                helper = new SQLiteOpenHelper(app, "tasks.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL("CREATE TABLE task (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, id TEXT, "
                                + "content TEXT, creator TEXT, state TEXT, groupName TEXT, updateTime INTEGER)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    public Loader<Cursor> createCursorLoader() {
        // This name must match the one that save notifies.
        return new TableLoader(MelvenixApplication.getContext(), "task:" + category) {
            @Override
            protected Cursor query() {
                return helper.getReadableDatabase().query("task", null, "category=?", new String[]{category},
                        null, null, "updateTime DESC");
            }
        };
    }

    /** Keeps the tasks; a refresh first drops the kept ones. */
    public void save(List<TaskEntity> tasks, boolean refresh) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A refresh drops every kept task of the category, so the list holds only this answer.
        if (refresh) {
            db.delete("task", "category=?", new String[]{category});
        }
        for (TaskEntity t : tasks) {
            // Removing any row with the same id first keeps one row per id. If the list repeats an
            // id, the later entry wins.
            db.delete("task", "category=? AND id=?", new String[]{category, t.id});
            ContentValues cv = new ContentValues();
            cv.put("category", category);
            cv.put("id", t.id);
            cv.put("content", t.content);
            cv.put("creator", t.creator);
            cv.put("state", t.state);
            cv.put("groupName", t.groupName);
            cv.put("updateTime", t.updateTime);
            db.insert("task", null, cv);
        }
        // Runs once after all rows are written, so the loader reloads once per save.
        TableLoader.notifyChange("task:" + category);
    }
}
