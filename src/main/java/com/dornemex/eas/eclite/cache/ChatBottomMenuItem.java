/*
 * Caches the chat bottom menu in a local SQLite table: the static insert writes one menu per row,
 * insert_ writes a batch, clear empties the table and getChatBottomMenu reads every row back into
 * ChatBottomMenu objects. All access goes through the database from DatabaseHelper, and insert
 * errors are dropped one row at a time.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.ChatBottomMenu;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomMenuItem extends BaseCacheItem {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared instance with no row data, used to expose the table's create SQL.
	 */
	public static final ChatBottomMenuItem DUMY = new ChatBottomMenuItem();

	@Override
	public String getCreateSQL() {
		return "CREATE TABLE ChatBottomMenuItem (MenuPicUrl VARCHAR NOT NULL , MenuName VARCHAR , url VARCHAR, titleBarColor VARCHAR,procColor VARCHAR,title VARCHAR,appId VARCHAR)";
	}

	/**
	 * Always reports false; rows are written only through the static insert methods.
	 */
	public boolean insert() {
		return false;
	}

	// 批量插入
	public static void insert_(List<Object> items) {
		// The list must hold only ChatBottomMenu objects; anything else throws ClassCastException
		// here, outside the per-row catch, and stops the batch.
		for (ChatBottomMenu bottomMenu : (List<ChatBottomMenu>) (Object) items) {
			insert(bottomMenu);
		}
	}

	public static void insert(ChatBottomMenu bottomMenu) {
		// Any failure, including a null menu, is caught and dropped, so a batch carries on with
		// its next item.
		try {
			ContentValues values = new ContentValues();
			values.put("MenuName", StringUtils.toSafeString(bottomMenu.getMenuName()));
			values.put("MenuPicUrl", StringUtils.toSafeString(bottomMenu.getMenuPicUrl()));
			values.put("url", StringUtils.toSafeString(bottomMenu.getUrl()));
			values.put("titleBarColor", StringUtils.toSafeString(bottomMenu.getTitleBarColor()));
			values.put("procColor", StringUtils.toSafeString(bottomMenu.getProcColor()));
			values.put("title", StringUtils.toSafeString(bottomMenu.getLightAppTitle()));
			values.put("appId", StringUtils.toSafeString(bottomMenu.getAppId()));
			DatabaseHelper.getInstance().getDatabase().insert("ChatBottomMenuItem", "", values);
		} catch (Exception e) {
		}
	}

	public static int clear() {
		return DatabaseHelper.getInstance().getDatabase().delete("ChatBottomMenuItem", null, null);
	}

	/**
	 * Returns an empty list for an empty table and, if reading fails part way, the rows read so
	 * far; the cursor is closed either way.
	 */
	public static List<ChatBottomMenu> getChatBottomMenu() {
		List<ChatBottomMenu> chatmenu = new ArrayList<>();
		Cursor c = null;
		try {
			c = DatabaseHelper.getInstance().getDatabase().query("ChatBottomMenuItem", null, null, null, null, null, null);
			c.moveToFirst();
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				chatmenu.add(getChatBottomMenu(c));
				c.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return chatmenu;

	}

	private static ChatBottomMenu getChatBottomMenu(Cursor c) {
		String MenuName = c.getString(c.getColumnIndex("MenuName"));
		String MenuPicUrl = c.getString(c.getColumnIndex("MenuPicUrl"));
		String url = c.getString(c.getColumnIndex("url"));
		String titleBarColor = c.getString(c.getColumnIndex("titleBarColor"));
		String procColor = c.getString(c.getColumnIndex("procColor"));
		String title = c.getString(c.getColumnIndex("title"));
		String appId = c.getString(c.getColumnIndex("appId"));
		// Column values are passed in constructor order; the title column feeds the light app
		// title.
		return new ChatBottomMenu(MenuName, MenuPicUrl, url, titleBarColor, procColor, title, appId);
	}

}
