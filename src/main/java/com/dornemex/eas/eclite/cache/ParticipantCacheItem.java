/*
 * Keeps each group's member list as ordered rows of groupId and personId, while the people's
 * details are written to and read from PersonCacheItem. updateGroupParticipant rewrites a group's
 * rows in one transaction and caches each person. loadParticipants reads the ids back in insertion
 * order and looks each one up.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of each cached group, in their order; the people themselves are in PersonCacheItem.
 */
public class ParticipantCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    public static final ParticipantCacheItem DUMY = new ParticipantCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ParticipantCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL, "
                + "personId VARCHAR NOT NULL)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE INDEX ParticipantCacheItemGID ON ParticipantCacheItem (groupId)";
    }

    /** Replaces the group's members by the given people, and caches each person. */
    public static void updateGroupParticipant(String groupId, List<Person> persons) {
        SQLiteDatabase db = DatabaseHelper.getDefaultDatabase();
        // The delete and the inserts form one transaction: if any step throws, endTransaction runs
        // without setTransactionSuccessful, so everything rolls back and the old members stay.
        db.beginTransaction();
        try {
            db.delete("ParticipantCacheItem", "groupId=?", new String[]{groupId});
            // A null list leaves the group with no members.
            if (persons != null) {
                for (Person p : persons) {
                    ContentValues cv = new ContentValues();
                    cv.put("groupId", groupId);
                    cv.put("personId", p.id);
                    // With no unique index, a person listed twice gets two rows and is loaded
                    // twice. A null id fails the NOT NULL column, insert returns -1 and no row is
                    // written.
                    db.insert("ParticipantCacheItem", null, cv);
                    PersonCacheItem.insertOrUpdate(p);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The group's members, those not cached as people left out. */
    public static List<Person> loadParticipants(String groupId) {
        List<Person> list = new ArrayList<>();
        Cursor c = DatabaseHelper.getDefaultDatabase().query("ParticipantCacheItem", new String[]{"personId"},
                "groupId=?", new String[]{groupId}, null, null, "id");
        try {
            while (c.moveToNext()) {
                // Each member costs one PersonCacheItem query.
                Person p = PersonCacheItem.getPersonDetail(c.getString(0));
                if (p != null) {
                    list.add(p);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }
}
