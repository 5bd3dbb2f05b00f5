package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who signed in on this device, kept in the app's database for the login screens'
 * list.
 */
public class PersonDao {

    private static final String TABLE = "login_person";

    private final Helper helper = new Helper(MelvenixApplication.getContext());

    /** The people in the order they were kept, the newest first. */
    public List<Person> queryAll() {
        List<Person> persons = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "name", "phone"},
                null, null, null, null, "rowid DESC");
        try {
            while (cursor.moveToNext()) {
                Person person = new Person();
                person.id = cursor.getString(0);
                person.name = cursor.getString(1);
                person.phone = cursor.getString(2);
                persons.add(person);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return persons;
    }

    /** Forgets the person with this id. */
    public void deleteById(String id) {
        try {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
        } finally {
            helper.close();
        }
    }

    /** Opens the database and makes its table. */
    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "login_person.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, phone TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Keeps the address of the person's picture, for the login screens' list. */
    public void updatePhotoUrl(String id, String photoUrl) {
        MelvenixApplication.getContext().getSharedPreferences("login_person_photo", Context.MODE_PRIVATE).edit()
                .putString(id, photoUrl).apply();
    }
}
