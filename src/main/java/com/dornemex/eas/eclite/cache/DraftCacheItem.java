/*
 * Keeps unsent message drafts per chat session in SQLite. insert appends a row, delMessage removes
 * every row for a session, getByDrafts loads all drafts into a map keyed by session id, and
 * getByDraftsBySessionId reads one session's draft. Read errors are logged and the readers return
 * whatever they collected.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.Draft;
import com.dornemex.eas.eclite.ui.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class DraftCacheItem extends BaseCacheItem {
    private static final long serialVersionUID = 1L;
    public static final DraftCacheItem DUMY = new DraftCacheItem();

    @Override
    public String getCreateSQL() {
        // sessionId carries no unique constraint, so repeated inserts for one session add rows
        // rather than replace them.
        return "CREATE TABLE DraftCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", sessionId VARCHAR NOT NULL "
                + ", content VARCHAR "
                + ", storeTime VARCHAR)";
    }

    /**
     * Appends without removing earlier rows; call delMessage first to keep a single draft per
     * session.
     */
    public static void insert(Draft draft) {
        final ContentValues cv = new ContentValues();
        cv.put("sessionId", draft.sessionId);
        cv.put("content", draft.content);
        cv.put("storeTime", draft.storeTime);
        DatabaseHelper.getInstance().getDatabase().insert("DraftCacheItem", "", cv);

    }

    public static void delMessage(String sessionId) {
        String sql = "DELETE FROM DraftCacheItem WHERE sessionId=?";

        // The session id is bound as an argument, so it is never spliced into the SQL text.
        DatabaseHelper.getDefaultDatabase().execSQL(sql, new Object[]{sessionId});
    }

    /**
     * 获取缓存中的所有草稿数据，以会话Id为键
     */
    public static Map<String, Draft> getByDrafts() {

        Map<String, Draft> drafs = new HashMap<String, Draft>();
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance().getDatabase().query("DraftCacheItem", null, null, null, null, null, null);
            c.moveToFirst();
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                Draft draft = new Draft();
				draft.sessionId = c.getString(c.getColumnIndexOrThrow("sessionId"));
				draft.content = c.getString(c.getColumnIndexOrThrow("content"));
				draft.storeTime = c.getString(c.getColumnIndexOrThrow("storeTime"));

                // Duplicate session rows collapse to one entry: whichever row the cursor yields
                // last wins, since no ORDER BY is given.
                drafs.put(draft.sessionId, draft);
                c.moveToNext();
            }
        } catch (Exception e) {
            Logger.error("DraftCacheItem", "getByDrafts:" + e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return drafs;
    }

    /**
     * Never returns null: with no match, or on an error before reading, the result is a fresh
     * Draft with its fields unset; with several matches, the first row the cursor returns is used.
     */
    public static Draft getByDraftsBySessionId(String sessionId) {
        Draft draft = new Draft();
        Cursor c = null;
        try {
            c = DatabaseHelper.getInstance().getDatabase().query("DraftCacheItem", null, "sessionId=?", new String[]{sessionId}, null, null, null);
            c.moveToFirst();
            if (c != null && c.getCount() > 0) {
				draft.sessionId = c.getString(c.getColumnIndexOrThrow("sessionId"));
				draft.content = c.getString(c.getColumnIndexOrThrow("content"));
				draft.storeTime = c.getString(c.getColumnIndexOrThrow("storeTime"));
            }
        } catch (Exception e) {
            Logger.error("DraftCacheItem", "getByDrafts:" + e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
		return draft;
    }
}
