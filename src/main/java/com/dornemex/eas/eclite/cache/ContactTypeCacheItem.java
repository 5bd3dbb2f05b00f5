/*
 * Stores a person's contact methods as rows keyed by personId: insertOrUpdate replaces that
 * person's rows and loadContactsByPersonId reads them back sorted by type. cursor2contacts turns a
 * query result into ContactType objects and closes the cursor.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.ContactType;

import java.util.LinkedList;
import java.util.List;

/**
 * 联系方式的cache
 */
public class ContactTypeCacheItem extends BaseCacheItem {
	private static final long serialVersionUID = 1L;
	public static final ContactTypeCacheItem DUMY = new ContactTypeCacheItem();

	@Override
	public String getCreateSQL() {
		return "CREATE TABLE ContactTypeCacheItem"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,personId VARCHAR NOT NULL,text VARCHAR,type INTEGER,value VARCHAR)";
	}

	/**
	 * Returns null rather than a partial list if any row fails to read; personId is not copied
	 * onto the models.
	 */
	private static List<ContactType> cursor2contacts(Cursor c) {
		List<ContactType> m = new LinkedList<ContactType>();
		try {
			int count = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				ContactType model = new ContactType();
				model.text = c.getString(c.getColumnIndex("text"));
				model.type = c.getInt(c.getColumnIndex("type"));
				model.value = c.getString(c.getColumnIndex("value"));
				m.add(model);
				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return m;
	}

	@Override
	public String getPostCreatSQL() {
		// The index on personId serves the per-person delete and select.
		return "CREATE INDEX ContactTypeCacheItemPID ON ContactTypeCacheItem(personId);";
	}

	public static void insertOrUpdate(String personId, List<ContactType> ls) {
		// A null or empty list returns early, so it never clears a person's existing rows.
		if (ls == null || ls.size() == 0) {
			return;
		}
		// Deleting first makes the write a full replacement: two calls with the same personId
		// leave only the second list.
		DatabaseHelper.getInstance().getDatabase().delete("ContactTypeCacheItem", "personId=?", new String[] { personId });
		for (ContactType m : ls) {
			ContentValues cv = new ContentValues();
			cv.put("personId", personId);
			cv.put("text", m.text);
			cv.put("type", m.type);
			cv.put("value", m.value);
			DatabaseHelper.getInstance().getDatabase().insert("ContactTypeCacheItem", "", cv);
		}

	}

	public static List<ContactType> loadContactsByPersonId(String personId) {
		List<ContactType> m = null;
		Cursor c = null;
		// Example: rows of type 3, 1, 2 come back as 1, 2, 3.
		c = DatabaseHelper.getDefaultDatabase().rawQuery("SELECT * FROM ContactTypeCacheItem where personId=? ORDER BY type asc",
				new String[] { personId });
		m = cursor2contacts(c);
		return m;
	}

}
