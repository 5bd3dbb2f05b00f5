/*
 * Builds inbox entries from two sources: fromJson reads a server JSON object, and fromCursor reads
 * a local database row. toValues writes exactly the columns fromCursor reads, so an item saved and
 * then read back keeps its fields. The unread flag is derived from the count when parsed from
 * JSON, but it is stored and read as its own column.
 */
package com.melvenix.android.domain;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * One inbox entry: a comment on, or a mention in, a timeline status, with its unread count.
 */
public class InboxItem implements Serializable {

    public String id;
    /** Comment or Metion, as the server spells them. */
    public String type;
    public String statusId;
    public String fromName;
    public String content;
    private Date updateTime;
    private boolean unRead;
    private int unReadCount;

    public static InboxItem fromJson(JSONObject o) {
        InboxItem item = new InboxItem();
        item.id = o.optString("id");
        item.type = o.optString("type");
        item.statusId = o.optString("statusId");
        item.fromName = o.optString("fromName");
        item.content = o.optString("content");
        // A missing "updateTime" makes optLong return 0, so the date becomes the epoch rather than
        // null.
        item.updateTime = new Date(o.optLong("updateTime"));
        item.unReadCount = o.optInt("unreadCount");
        // For example, a count of 3 sets unRead true, while 0 or a missing key sets it false.
        item.unRead = item.unReadCount > 0;
        return item;
    }

    /** The row the cursor is at; null when the cursor has none. */
    public static InboxItem fromCursor(Cursor c) {
        // isBeforeFirst and isAfterLast catch a cursor not yet moved or moved past its end;
        // getColumnIndexOrThrow below still throws if a column is missing.
        if (c == null || c.isBeforeFirst() || c.isAfterLast()) {
            return null;
        }
        InboxItem item = new InboxItem();
        item.id = c.getString(c.getColumnIndexOrThrow("id"));
        item.type = c.getString(c.getColumnIndexOrThrow("type"));
        item.statusId = c.getString(c.getColumnIndexOrThrow("status_id"));
        item.fromName = c.getString(c.getColumnIndexOrThrow("from_name"));
        item.content = c.getString(c.getColumnIndexOrThrow("content"));
        item.updateTime = new Date(c.getLong(c.getColumnIndexOrThrow("update_time")));
        item.unReadCount = c.getInt(c.getColumnIndexOrThrow("unread_count"));
        item.unRead = c.getInt(c.getColumnIndexOrThrow("unread")) != 0;
        return item;
    }

    public ContentValues toValues() {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("type", type);
        v.put("status_id", statusId);
        v.put("from_name", fromName);
        v.put("content", content);
        // A null date is stored as 0, which fromCursor reads back as the epoch, not null.
        v.put("update_time", updateTime == null ? 0 : updateTime.getTime());
        v.put("unread_count", unReadCount);
        // Stored as 1 or 0; fromCursor treats any nonzero value as true.
        v.put("unread", unRead ? 1 : 0);
        return v;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
