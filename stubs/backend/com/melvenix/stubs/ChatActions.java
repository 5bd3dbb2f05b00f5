package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in's chats: groups with their members, managers and settings, their messages,
 * their announcements and their voice meeting, kept in memory. Members are accounts, by openId.
 * This is the stand-in's one store of groups: every action that reads or changes a group
 * (MeetingActions, ChatDataActions, ContactActions, ...) uses {@link #groups}.
 */
public class ChatActions {

    static final int NOT_SIGNED_IN = 401;
    static final int NOT_FOUND = 404;
    static final int REFUSED = 3000;
    static final int PAGE = 20;

    private static final Map<BackendServer, ChatActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, ChatActions>());

    /** A chat of the stand-in: type 1 one-to-one, 2 a group, 3 to 8 a public account. */
    static class Group {
        String id;
        String name;
        int type;
        /** The bits of GroupInfo.status the app reads: 1 enabled, 2 push off, 4 collected, ... */
        int status = 1;
        final List<String> members = new ArrayList<>();
        final List<String> managers = new ArrayList<>();
        final List<JSONObject> announcements = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        /** Each member's own settings of the group: push off (2), stuck to the top (4). */
        final Map<String, Integer> memberBits = new LinkedHashMap<>();
        /** Its voice meeting (MeetingActions): status 1 while it runs, its organizer and channel. */
        int callStatus;
        long callStartTime;
        String callOrganizer;
        String channelId;
    }

    private final BackendServer server;
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** The public accounts' details by id (name, whether followers may reply), as person/detail gives them. */
    final Map<String, JSONObject> publicAccounts = new LinkedHashMap<>();
    /** The messages each public account sent its followers, oldest first. */
    final Map<String, List<JSONObject>> publicMessages = new LinkedHashMap<>();
    /** Messages get times a second apart from this one, in the order they are made. */
    private final long clock = System.currentTimeMillis();
    private int ticks;
    private int nextId = 1;

    private ChatActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ChatActions a = new ChatActions(server);
        byServer.put(server, a);
        server.on("pubacc/history", a::publicHistory);
        server.on("group/detail", a::detail);
        server.on("group/setting", a::setting);
        server.on("group/manager/add", a::addManagers);
        server.on("group/member/delete", a::deleteMembers);
        server.on("group/manager/delete", a::deleteManager);
        server.on("group/announcement/list", a::announcements);
        server.on("group/announcement/publish", a::publishAnnouncement);
        server.on("group/announcement/delete", a::deleteAnnouncement);
    }

    /** The stand-in's chats of the server, for the actions of other areas that read them. */
    static ChatActions of(BackendServer server) {
        return byServer.get(server);
    }

    /** A group of the accounts (by their names); the first one manages it. Answers its id. */
    public static String addGroup(BackendServer server, String name, String... userNames) {
        ChatActions a = byServer.get(server);
        synchronized (server) {
            List<String> members = new ArrayList<>();
            for (String userName : userNames) {
                members.add(server.accounts.get(userName).openId);
            }
            return a.newGroup(name, members).id;
        }
    }

    /** A new group of the members (openIds), with an id no other group has; the first one manages it. */
    Group newGroup(String name, List<String> members) {
        Group g = new Group();
        g.id = "g" + nextId++;
        g.name = name;
        g.type = 2;
        g.members.addAll(members);
        g.managers.add(g.members.get(0));
        groups.put(g.id, g);
        return g;
    }

    /** Makes the chat one of another kind: 1 one-to-one, 3 to 8 a public account's. */
    public static void setType(BackendServer server, String groupId, int type) {
        synchronized (server) {
            byServer.get(server).groups.get(groupId).type = type;
        }
    }

    /** A public account (its id starts with "XT-") whose followers may reply (1) or not (0). */
    public static void addPublicAccount(BackendServer server, String accountId, String name, int reply) {
        synchronized (server) {
            try {
                byServer.get(server).publicAccounts.put(accountId, new JSONObject().put("id", accountId)
                        .put("name", name).put("reply", reply).put("subscribe", 1));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A message from the public account to its followers; answers its id. */
    public static String addPublicMessage(BackendServer server, String accountId, String content) {
        ChatActions a = byServer.get(server);
        synchronized (server) {
            List<JSONObject> list = a.publicMessages.get(accountId);
            if (list == null) {
                list = new ArrayList<>();
                a.publicMessages.put(accountId, list);
            }
            try {
                JSONObject m = new JSONObject().put("msgId", "m" + a.nextId++).put("fromUserId", accountId)
                        .put("msgType", 2).put("content", content).put("sendTime", a.tick());
                list.add(m);
                return m.getString("msgId");
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next message time, a second after the last one. */
    String tick() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(clock + 1000L * ticks++));
    }

    /** A page of the account's messages, newest first, sent before lastUpdateTime when given. */
    private JSONObject publicHistory(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        List<JSONObject> list = publicMessages.get(p.get("pubAccountId"));
        if (list == null) {
            return error(NOT_FOUND, "No such public account");
        }
        String before = p.getOrDefault("lastUpdateTime", "");
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        JSONArray page = new JSONArray();
        for (int i = list.size() - 1; i >= 0 && page.length() < size; i--) {
            if (before.isEmpty() || list.get(i).getString("sendTime").compareTo(before) < 0) {
                page.put(list.get(i));
            }
        }
        return ok(new JSONObject().put("list", page));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The signed-in account's group, or null when it is not a member. */
    private Group groupOf(BackendServer.Account a, String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        return g != null && a != null && g.members.contains(a.openId) ? g : null;
    }

    /** The error for a request without a sign-in or for a group the account is not in; else null. */
    private JSONObject refusal(BackendServer.Account a, Group g) throws Exception {
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        return g == null ? error(NOT_FOUND, "You are not a member of this group") : null;
    }

    /** As refusal, and refused with the message unless the account manages the group. */
    private JSONObject refusal(BackendServer.Account a, Group g, String notManager) throws Exception {
        JSONObject refusal = refusal(a, g);
        if (refusal == null && !g.managers.contains(a.openId)) {
            return error(REFUSED, notManager);
        }
        return refusal;
    }

    static final int MAX_MANAGERS = 5;

    /** The setting keys the app sends, and their bits of the group's status. */
    private static final Map<String, Integer> SETTING_BITS = new LinkedHashMap<>();

    static {
        SETTING_BITS.put("banned", 8);
        SETTING_BITS.put("addusermark", 16);
    }

    /** The keys of a member's own settings, their bits, and the value that sets the bit. */
    private static final Map<String, int[]> MEMBER_BITS = new LinkedHashMap<>();

    static {
        MEMBER_BITS.put("push", new int[]{2, 0});
        MEMBER_BITS.put("collect", new int[]{4, 1});
    }

    private BackendServer.Account byOpenId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** Pushes the group's message (a new one, or its meeting started) to its other members. */
    void tellMembers(Group g, BackendServer.Account from) throws Exception {
        for (String id : g.members) {
            BackendServer.Account a = byOpenId(id);
            if (server.push != null && a != null && a != from) {
                server.push.deliver(a.userName, new JSONObject().put("cmd", "message").put("groupId", g.id));
            }
        }
    }

    private JSONObject groupJson(Group g, BackendServer.Account a) throws Exception {
        JSONArray members = new JSONArray();
        for (String openId : g.members) {
            BackendServer.Account m = byOpenId(openId);
            members.put(new JSONObject().put("id", openId).put("name", m.name).put("phone", m.phone));
        }
        return settingsJson(g, a).put("groupName", g.name).put("groupType", g.type)
                .put("userCount", g.members.size()).put("participant", members).put("mCallStatus", g.callStatus)
                .put("mCallStartTime", g.callStartTime).put("mCallOrganizer", g.callOrganizer).put("channelId", g.channelId);
    }

    /** The group's settings as the member sees them: the group's and the member's own bits. */
    private static JSONObject settingsJson(Group g, BackendServer.Account a) throws Exception {
        int own = g.memberBits.getOrDefault(a.openId, 0);
        return new JSONObject().put("groupId", g.id).put("status", g.status | own)
                .put("managerIds", new JSONArray(g.managers).toString());
    }

    /** The group with its members; a groupName renames it first. */
    private JSONObject detail(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g);
        if (refusal != null) {
            return refusal;
        }
        String name = p.get("groupName");
        if (name != null) {
            if (name.trim().isEmpty()) {
                return error(REFUSED, "Please enter the group's name");
            }
            g.name = name.trim();
        }
        return ok(groupJson(g, a));
    }

    /** The group's settings; with a key, a manager sets that setting to the value (0 or 1) first. */
    private JSONObject setting(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g);
        if (refusal != null) {
            return refusal;
        }
        String key = p.get("key");
        int[] own = key == null ? null : MEMBER_BITS.get(key);
        if (own != null) {
            int bits = g.memberBits.getOrDefault(a.openId, 0);
            boolean set = Integer.parseInt(p.getOrDefault("value", "0")) == own[1];
            g.memberBits.put(a.openId, set ? bits | own[0] : bits & ~own[0]);
        } else if (key != null) {
            Integer bit = SETTING_BITS.get(key);
            if (bit == null) {
                return error(REFUSED, "No setting " + key);
            }
            if (!g.managers.contains(a.openId)) {
                return error(REFUSED, "Only the group's managers change this setting");
            }
            g.status = "1".equals(p.get("value")) ? g.status | bit : g.status & ~bit;
        }
        return ok(settingsJson(g, a));
    }

    /** A manager makes members (a JSON array of their ids) managers too, up to five in all. */
    private JSONObject addManagers(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g, "Only the group's managers name managers");
        if (refusal != null) {
            return refusal;
        }
        JSONArray ids = new JSONArray(p.getOrDefault("personIds", "[]"));
        List<String> added = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            String id = ids.getString(i);
            if (!g.members.contains(id)) {
                return error(REFUSED, "Managers must be members of the group");
            }
            if (!g.managers.contains(id) && !added.contains(id)) {
                added.add(id);
            }
        }
        if (g.managers.size() + added.size() > MAX_MANAGERS) {
            return error(REFUSED, "A group has at most 5 managers");
        }
        g.managers.addAll(added);
        return ok(settingsJson(g, a));
    }

    /** A manager takes the role from another manager; the last one stays. */
    private JSONObject deleteManager(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g, "Only the group's managers remove managers");
        if (refusal != null) {
            return refusal;
        }
        String id = p.get("personId");
        if (!g.managers.contains(id)) {
            return error(NOT_FOUND, "Not a manager of this group");
        }
        if (g.managers.size() == 1) {
            return error(REFUSED, "A group keeps at least one manager");
        }
        g.managers.remove(id);
        return ok(settingsJson(g, a));
    }

    /** A manager takes members (a JSON array of their ids) out of the group; a member quits (only his own id). */
    private JSONObject deleteMembers(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONArray ids = new JSONArray(p.getOrDefault("userIds", "[]"));
        boolean quits = a != null && ids.length() == 1 && a.openId.equals(ids.getString(0));
        JSONObject refusal = quits ? refusal(a, g) : refusal(a, g, "Only the group's managers take members out");
        if (refusal != null) {
            return refusal;
        }
        for (int i = 0; i < ids.length(); i++) {
            g.members.remove(ids.getString(i));
            g.managers.remove(ids.getString(i));
        }
        return ok(settingsJson(g, a));
    }

    /** A page of the group's announcements, newest first, after the one of lastId when given. */
    private JSONObject announcements(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g);
        if (refusal != null) {
            return refusal;
        }
        List<JSONObject> list = new ArrayList<>(g.announcements);
        Collections.reverse(list);
        int from = 0;
        String lastId = p.get("lastId");
        for (int i = 0; lastId != null && i < list.size(); i++) {
            if (list.get(i).getString("id").equals(lastId)) {
                from = i + 1;
            }
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            page.put(list.get(i));
        }
        return ok(new JSONObject().put("list", page).put("hasMore", from + PAGE < list.size()));
    }

    private JSONObject publishAnnouncement(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g, "Only the group's managers publish announcements");
        if (refusal != null) {
            return refusal;
        }
        String title = p.getOrDefault("title", "").trim();
        String content = p.getOrDefault("content", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return error(REFUSED, "An announcement needs a title and a text");
        }
        JSONObject n = new JSONObject().put("id", "n" + nextId++).put("title", title).put("content", content)
                .put("publisherName", a.name).put("publishTime", now());
        g.announcements.add(n);
        return ok(new JSONObject().put("id", n.getString("id")));
    }

    private JSONObject deleteAnnouncement(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        Group g = groupOf(a, p.get("groupId"));
        JSONObject refusal = refusal(a, g, "Only the group's managers delete announcements");
        if (refusal != null) {
            return refusal;
        }
        for (JSONObject n : g.announcements) {
            if (n.getString("id").equals(p.get("id"))) {
                g.announcements.remove(n);
                return ok(new JSONObject().put("id", p.get("id")));
            }
        }
        return error(NOT_FOUND, "No such announcement");
    }
}
