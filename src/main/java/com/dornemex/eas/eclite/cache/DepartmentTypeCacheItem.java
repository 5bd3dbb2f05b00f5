/*
 * Stores each person's department memberships as rows keyed by personId. insertOrUpdate replaces a
 * person's rows, deleteDepts removes them, and loadDepartmentsByPersonId reads them back through
 * cursor2departments, highest departmentType first.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.Department;

import java.util.LinkedList;
import java.util.List;

/**
 * 组织机构架构
 */
public class DepartmentTypeCacheItem extends BaseCacheItem {
	private static final long serialVersionUID = 1L;
	public static final DepartmentTypeCacheItem DUMY = new DepartmentTypeCacheItem();

	@Override
	public String getCreateSQL() {
		// departmentType defaults to 0 when a row is inserted without it; personId has no NOT NULL
		// rule here.
		return "CREATE TABLE DepartmentTypeCacheItem"
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT ,departmentId VARCHAR,departmentName VARCHAR,jobTitle VARCHAR,personId VARCHAR,orgName VARCHAR,departmentType INTEGER DEFAULT 0);";
	}

	/**
	 * Any read error prints the stack trace and returns null instead of a partial list; the cursor
	 * is closed in every case.
	 */
	private static List<Department> cursor2departments(Cursor c) {
		List<Department> m = new LinkedList<Department>();
		try {
			int count = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				Department model = new Department();
				model.departmentId = c.getString(c.getColumnIndex("departmentId"));
				model.departmentName = c.getString(c.getColumnIndex("departmentName"));
				model.jobTitle = c.getString(c.getColumnIndex("jobTitle"));
				model.departmentType = c.getInt(c.getColumnIndex("departmentType"));
				model.orgName = c.getString(c.getColumnIndex("orgName"));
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
		return "CREATE INDEX DepartmentTypeCacheItemPID ON DepartmentTypeCacheItem(personId)";
	}

	public static void insertOrUpdate(String personId, List<Department> ls) {
		// A null or empty list leaves stored rows untouched; use deleteDepts to clear a person.
		if (ls == null || ls.size() == 0) {
			return;
		}
		// Old rows are removed before inserting, so the stored set equals the given list rather
		// than a union with it.
		DatabaseHelper.getInstance().getDatabase().delete("DepartmentTypeCacheItem", "personId=?", new String[] { personId });
		for (Department m : ls) {
			ContentValues cv = new ContentValues();
			cv.put("departmentId", m.departmentId);
			cv.put("departmentName", m.departmentName);
			cv.put("jobTitle", m.jobTitle);
			cv.put("personId", personId);
			cv.put("departmentType", m.departmentType);
			cv.put("orgName", m.orgName);
			DatabaseHelper.getInstance().getDatabase().insert("DepartmentTypeCacheItem", "", cv);
		}

	}
	
	/**
	 * Unlike insertOrUpdate, this clears the person's rows and puts nothing back.
	 */
	public static void deleteDepts(String personId){
		DatabaseHelper.getInstance().getDatabase().delete("DepartmentTypeCacheItem", "personId=?", new String[] { personId });
	}

	public static List<Department> loadDepartmentsByPersonId(String personId) {
		List<Department> m = null;
		Cursor c = null;
		// Example: departmentType values 0, 2, 1 load as 2, 1, 0; personId itself is not set on
		// the returned models.
		c = DatabaseHelper.getDefaultDatabase().rawQuery("SELECT * FROM DepartmentTypeCacheItem where personId=? ORDER BY departmentType desc",
				new String[] { personId });
		m = cursor2departments(c);
		return m;
	}

}
