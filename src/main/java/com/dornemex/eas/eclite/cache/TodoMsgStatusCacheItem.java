package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;

/**
 * The state of each to-do message (its id and whether it is read or done).
 */
public class TodoMsgStatusCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE IF NOT EXISTS TodoMsgStatusCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " msgId VARCHAR NOT NULL, status VARCHAR)";
    }
}
