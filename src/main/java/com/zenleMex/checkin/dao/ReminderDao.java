/*
 * Reads and replaces one account's reminder rows in a local SQLite table. Each instance opens the
 * database through its own helper, and the table is created on first open at version 1. getAll
 * returns the rows ordered by their time text. replaceAll deletes the account's rows and inserts
 * the new ones inside a single transaction. Callers close the instance after use, as
 * CheckinRemindSettings does after each call.
 */
package com.zenleMex.checkin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.zenleMex.checkin.model.RemindRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in reminders stored on this device, in a table of their own per account ("" for the
 * signed-in one).
 */
public class ReminderDao {

    private static final String TABLE = "sign_reminder";
    private final String account;
    private final SQLiteOpenHelper helper;

    public ReminderDao(String account) {
        this.account = account;
        Context context = MelvenixApplication.getContext();
        // onUpgrade is empty, so raising the version number leaves the existing table unchanged.
        helper = new SQLiteOpenHelper(context, "checkin.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (account TEXT, remind_time TEXT,"
                        + " remind INTEGER, week_days INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<RemindRecord> getAll() {
        List<RemindRecord> records = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws. Columns are read by
        // their index in this projection. Ordering on the text sorts zero-padded "HH:mm" times by
        // time of day.
        try (Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{"remind_time", "remind", "week_days"}, "account = ?",
                new String[]{account}, null, null, "remind_time")) {
            while (c.moveToNext()) {
                // remind is stored as 0 or 1, and any nonzero value reads as on.
                records.add(new RemindRecord(c.getString(0), c.getInt(1) != 0, c.getInt(2)));
            }
        }
        return records;
    }

    /** Replaces the stored reminders with these. */
    public void replaceAll(List<RemindRecord> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back, and the
        // old rows are kept.
        db.beginTransaction();
        try {
            // Only this account's rows are deleted; rows of other accounts in the same table stay.
            db.delete(TABLE, "account = ?", new String[]{account});
            for (RemindRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("account", account);
                values.put("remind_time", record.getRemindTime());
                values.put("remind", record.isRemind() ? 1 : 0);
                values.put("week_days", record.getWeekDays());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        helper.close();
    }
}
