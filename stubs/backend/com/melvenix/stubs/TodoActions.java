package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in's to-do messages: each account's to-dos ("undo"), done ones ("done") and
 * notifications ("notify"), each in a group and from an app (its attachment's title), with a
 * score that grows with each new one; an unread one counts in the account's unread counts.
 * Registered by MessageActions.
 */
public class TodoActions {

    private static final Map<BackendServer, TodoActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, TodoActions>());

    private final BackendServer server;
    /** Every to-do message, oldest first; "owner" is its account's name. */
    private final List<JSONObject> todos = new ArrayList<>();
    private long lastScore;

    private TodoActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TodoActions a = new TodoActions(server);
        byServer.put(server, a);
        server.on("todo/list", a::list);
        server.on("todo/message/list", a::messages);
        server.on("todo/read", a::read);
        server.on("todo/delete", a::delete);
        server.on("todo/ignore", a::ignore);
    }

    /** Gives the account a to-do message of the group from the app; answers its id. */
    public static String addTodo(BackendServer server, String userName, String groupId, String app,
                                 String content, String status) throws Exception {
        TodoActions a = byServer.get(server);
        synchronized (server) {
            long score = ++a.lastScore;
            JSONObject m = new JSONObject().put("msgId", "todo" + score).put("groupId", groupId)
                    .put("owner", userName).put("fromUserId", "").put("nickname", app).put("content", content)
                    .put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("score", score).put("todoStatus", status).put("read", false)
                    .put("param", new JSONArray().put(new JSONObject().put("appid", "app-" + app).put("title", app)));
            a.todos.add(m);
            return m.getString("msgId");
        }
    }

    /** The account's to-do messages of the group, of the status when one is given, whose text holds the keyword. */
    private List<JSONObject> of(BackendServer.Account a, Map<String, String> p) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        String status = p.get("todoStatus");
        String keyword = p.get("keyword");
        for (JSONObject m : todos) {
            if (m.getString("owner").equals(a.userName) && m.getString("groupId").equals(p.get("groupId"))
                    && (status == null || status.isEmpty() || status.equals(m.getString("todoStatus")))
                    && (keyword == null || m.getString("content").contains(keyword))) {
                found.add(m);
            }
        }
        return found;
    }

    private JSONObject counted(BackendServer.Account a, JSONObject data) throws Exception {
        int undo = 0;
        int notify = 0;
        for (JSONObject m : todos) {
            if (m.getString("owner").equals(a.userName) && !m.getBoolean("read")) {
                undo += "undo".equals(m.getString("todoStatus")) ? 1 : 0;
                notify += "notify".equals(m.getString("todoStatus")) ? 1 : 0;
            }
        }
        return ok(data.put("undoCount", undo).put("notifyUnreadCount", notify));
    }

    /**
     * The status's messages after the score (oldest first, count of them, "more" when others
     * follow); an empty msgId asks for all of them.
     */
    private JSONObject list(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(MessageActions.NOT_SIGNED_IN, "Please sign in again");
        }
        synchronized (server) {
            boolean all = "".equals(p.get("msgId"));
            long after = Long.parseLong(p.getOrDefault("score", "0"));
            int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(MessageActions.PAGE)));
            JSONArray list = new JSONArray();
            boolean more = false;
            for (JSONObject m : of(a, p)) {
                if (all || m.getLong("score") > after) {
                    if (!all && list.length() == count) {
                        more = true;
                        break;
                    }
                    list.put(m);
                }
            }
            return counted(a, new JSONObject().put("list", list).put("more", more));
        }
    }

    /**
     * The message msgId alone, without a direction; else count of the messages before it (or
     * after it, direction "new"), or the newest without msgId, newest first.
     */
    private JSONObject messages(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(MessageActions.NOT_SIGNED_IN, "Please sign in again");
        }
        synchronized (server) {
            String msgId = p.get("msgId");
            String direction = p.get("direction");
            int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(MessageActions.PAGE)));
            List<JSONObject> mine = of(a, p);
            long at = -1;
            for (JSONObject m : mine) {
                at = m.getString("msgId").equals(msgId) ? m.getLong("score") : at;
            }
            JSONArray list = new JSONArray();
            for (int i = mine.size() - 1; i >= 0 && list.length() < count; i--) {
                long score = mine.get(i).getLong("score");
                if (msgId == null || (direction == null ? score == at
                        : "new".equals(direction) ? score > at : score < at)) {
                    list.put(mine.get(i));
                }
            }
            return counted(a, new JSONObject().put("list", list).put("more", false));
        }
    }

    private JSONObject find(BackendServer.Account a, Map<String, String> p) throws Exception {
        for (JSONObject m : todos) {
            if (m.getString("owner").equals(a.userName) && m.getString("msgId").equals(p.get("msgId"))) {
                return m;
            }
        }
        return null;
    }

    /** The message is read, and a to-do of it done. */
    private JSONObject read(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(MessageActions.NOT_SIGNED_IN, "Please sign in again");
        }
        synchronized (server) {
            JSONObject m = find(a, p);
            if (m == null) {
                return error(404, "No such to-do message");
            }
            m.put("read", true);
            if ("undo".equals(m.getString("todoStatus"))) {
                m.put("todoStatus", "done");
            }
            return counted(a, new JSONObject().put("msgId", m.getString("msgId"))
                    .put("todoStatus", m.getString("todoStatus")));
        }
    }

    private JSONObject delete(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(MessageActions.NOT_SIGNED_IN, "Please sign in again");
        }
        synchronized (server) {
            JSONObject m = find(a, p);
            if (m == null) {
                return error(404, "No such to-do message");
            }
            todos.remove(m);
            return ok(new JSONObject().put("msgId", m.getString("msgId")));
        }
    }

    /** Every message of the group of the status (notifications) is read. */
    private JSONObject ignore(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(MessageActions.NOT_SIGNED_IN, "Please sign in again");
        }
        synchronized (server) {
            for (JSONObject m : of(a, p)) {
                m.put("read", true);
            }
            return counted(a, new JSONObject());
        }
    }
}
