package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.google.gson.Gson;
import com.melvenix.android.config.TaskFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The to-do messages kept on the device, one row per message: its group, its status ("undo",
 * "done" or "notify"), its score (the server's order), the title of its app or public account
 * (the first attachment's), whether it mentions the user or comes from no one (a system
 * message), and the whole message as JSON. Lists come newest (highest score) first.
 */
public class TodoMsgStatusCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();

    private static final Gson gson = new Gson();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE IF NOT EXISTS TodoMsgStatusCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " msgId VARCHAR NOT NULL, status VARCHAR, groupId VARCHAR, score INTEGER DEFAULT 0,"
                + " title VARCHAR, content VARCHAR, isAt INTEGER DEFAULT 0, system INTEGER DEFAULT 0, json VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE UNIQUE INDEX IF NOT EXISTS TodoMsgStatusCacheItemMID ON TodoMsgStatusCacheItem (msgId)";
    }

    /** Keeps the message of the group; replace writes over a row kept for its id, else that row stays. */
    public static void insertOrUpdate(String groupId, ChatMessage msg, boolean replace) {
        ContentValues cv = new ContentValues();
        cv.put("msgId", msg.msgId);
        cv.put("status", msg.todoStatus);
        cv.put("groupId", groupId);
        cv.put("score", msg.score);
        MessageAttach app = msg.param == null || msg.param.isEmpty() ? null : msg.param.get(0);
        cv.put("title", app == null ? null : app.title);
        cv.put("content", msg.content);
        String name = CurrentUser.get().name;
        cv.put("isAt", msg.content != null && name != null && !name.isEmpty() && msg.content.contains("@" + name));
        cv.put("system", msg.fromUserId == null || msg.fromUserId.isEmpty());
        cv.put("json", gson.toJson(msg));
        DatabaseHelper.getDefaultDatabase().insertWithOnConflict("TodoMsgStatusCacheItem", null, cv,
                replace ? android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
                        : android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The group's messages of the tab's status (and, given titles, of those apps) whose text holds the keyword. */
    static List<ChatMessage> loadMsgs(String groupId, TaskFilter filter, Collection<String> titles, String keyword) {
        StringBuilder where = new StringBuilder("groupId=? AND status=?");
        List<String> args = new ArrayList<>();
        args.add(groupId);
        args.add(filter.status);
        return query(where, args, titles, keyword, null, null);
    }

    /** One entry per app or public account that the tab's messages come from, by title, newest first. */
    public static List<ChatMessage> loadPubaccMsgs(TaskFilter filter) {
        Map<String, ChatMessage> byTitle = new LinkedHashMap<>();
        for (ChatMessage m : query(new StringBuilder("status=? AND title IS NOT NULL"),
                listOf(filter.status), null, null, null, null)) {
            if (!byTitle.containsKey(m.param.get(0).title)) {
                byTitle.put(m.param.get(0).title, m);
            }
        }
        return new ArrayList<>(byTitle.values());
    }

    /** The group's messages of any of the statuses. */
    public static List<ChatMessage> loadMsgByTodoStatus(String groupId, Collection<String> statuses) {
        StringBuilder where = new StringBuilder("groupId=? AND status IN (");
        List<String> args = listOf(groupId);
        for (String s : statuses) {
            where.append(args.size() > 1 ? ",?" : "?");
            args.add(s);
        }
        return query(where.append(")"), args, null, null, null, null);
    }

    /** The group's messages of the tab from the apps of those titles, whose text holds the keyword. */
    public static List<ChatMessage> loadMsgByTitle(String groupId, TaskFilter filter, Collection<String> titles,
                                                   String keyword) {
        return loadMsgs(groupId, filter, titles, keyword);
    }

    /** The tab's messages, of every group, that mention the user. */
    public static List<ChatMessage> loadTodoAtMsgs(TaskFilter filter, String keyword) {
        return query(new StringBuilder("status=? AND isAt=1"), listOf(filter.status), null, keyword, null, null);
    }

    /** The tab's messages, of every group, that come from no one (the system's). */
    public static List<ChatMessage> loadSystemMsgs(TaskFilter filter, String keyword) {
        return query(new StringBuilder("status=? AND system=1"), listOf(filter.status), null, keyword, null, null);
    }

    /** The group's newest message of the tab, or null. */
    public static ChatMessage queryNewestTodoMsgItemByGroupId(String groupId, TaskFilter filter) {
        List<ChatMessage> list = query(new StringBuilder("groupId=? AND status=?"), listOf(groupId, filter.status),
                null, null, "score DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The group's oldest message of the tab, or null. */
    public static ChatMessage queryEarlyestTodoMsgItemByGroupId(String groupId, TaskFilter filter) {
        List<ChatMessage> list = query(new StringBuilder("groupId=? AND status=?"), listOf(groupId, filter.status),
                null, null, "score ASC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<String> listOf(String... values) {
        List<String> list = new ArrayList<>();
        for (String v : values) {
            list.add(v);
        }
        return list;
    }

    private static List<ChatMessage> query(StringBuilder where, List<String> args, Collection<String> titles,
                                           String keyword, String order, String limit) {
        if (titles != null && !titles.isEmpty()) {
            where.append(" AND title IN (");
            for (String t : titles) {
                where.append(where.charAt(where.length() - 1) == '(' ? "?" : ",?");
                args.add(t);
            }
            where.append(")");
        }
        if (keyword != null && !keyword.trim().isEmpty()) {
            where.append(" AND content LIKE ?");
            args.add("%" + keyword.trim() + "%");
        }
        List<ChatMessage> list = new ArrayList<>();
        Cursor c = DatabaseHelper.getDefaultDatabase().query("TodoMsgStatusCacheItem", new String[]{"json"},
                where.toString(), args.toArray(new String[0]), null, null, order == null ? "score DESC" : order, limit);
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), ChatMessage.class));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
