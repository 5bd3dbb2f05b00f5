package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in's message actions: each account's inbox (comments on and mentions in its
 * statuses).
 */
public class MessageActions {

    static final int NOT_SIGNED_IN = 401;
    static final int PAGE = 20;

    private static final Map<BackendServer, MessageActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, MessageActions>());

    private final BackendServer server;
    /** Each account's inbox entries, by account name. */
    private final Map<String, List<JSONObject>> inboxes = new HashMap<>();
    private int lastId;

    private MessageActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        MessageActions a = new MessageActions(server);
        byServer.put(server, a);
        server.on("inbox/list", a::inboxList);
    }

    /** Puts an entry in the account's inbox: type Comment or Metion, at the time in milliseconds. */
    public static String addInboxItem(BackendServer server, String userName, String type, String fromName,
                                      String content, long time) throws Exception {
        MessageActions a = byServer.get(server);
        synchronized (server) {
            String id = "i" + (++a.lastId);
            a.inboxes.computeIfAbsent(userName, k -> new ArrayList<>()).add(new JSONObject().put("id", id)
                    .put("type", type).put("statusId", "s" + a.lastId).put("fromName", fromName)
                    .put("content", content).put("updateTime", time).put("unreadCount", 1));
            return id;
        }
    }

    /**
     * The entries of the categories (all with none), newest first: from "since" on, or the page
     * before "before".
     */
    private JSONObject inboxList(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String category = p.get("category");
        List<String> types = category == null || category.isEmpty() ? null : Arrays.asList(category.split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : inboxes.getOrDefault(a.userName, new ArrayList<>())) {
            long time = item.getLong("updateTime");
            boolean inRange = p.containsKey("before") ? time < Long.parseLong(p.get("before"))
                    : time >= Long.parseLong(p.getOrDefault("since", "0"));
            if (inRange && (types == null || types.contains(item.getString("type")))) {
                found.add(item);
            }
        }
        found.sort((x, y) -> Long.compare(y.optLong("updateTime"), x.optLong("updateTime")));
        return ok(new JSONObject().put("list", new JSONArray(found.subList(0, Math.min(PAGE, found.size())))));
    }
}
