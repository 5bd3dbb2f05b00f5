package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stand-in's chat messages, kept in ChatActions' groups: pages of a chat's messages with
 * those withdrawn since an update time, sending (to a group, or to a person in a one-to-one chat
 * made on first use), deleting for oneself, withdrawing one's own, reporting others', and a
 * group's member changes since a score.
 */
public class ChatDataActions {

    private static final Map<BackendServer, ChatDataActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, ChatDataActions>());

    private final BackendServer server;
    /** The messages each member took out of their own view (deleted or reported), by openId. */
    private final Map<String, Set<String>> hidden = new HashMap<>();
    /** The messages their senders took back, per group: message id to the update time it went. */
    private final Map<String, Map<String, Long>> withdrawn = new HashMap<>();
    /** The reported messages, for the company's managers. */
    final List<JSONObject> reports = new ArrayList<>();
    /** The member lists each group had, oldest first: a score is an index in it. */
    private final Map<String, List<List<String>>> memberVersions = new HashMap<>();
    /** The last update time given, in milliseconds; each change gets a later one. */
    private long updateTime = System.currentTimeMillis();

    private ChatDataActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ChatDataActions a = new ChatDataActions(server);
        byServer.put(server, a);
        server.on("group/message/list", a::list);
        server.on("group/message/send", a::send);
        server.on("group/message/delete", a::delete);
        server.on("group/message/withdraw", a::withdraw);
        server.on("group/message/report", a::report);
        server.on("group/persons", a::persons);
    }

    /** A text message from the account (by its name) to the group, as if sent; answers its id. */
    public static String addMessage(BackendServer server, String groupId, String userName, String text) {
        ChatDataActions a = byServer.get(server);
        synchronized (server) {
            try {
                BackendServer.Account from = server.accounts.get(userName);
                JSONObject m = a.message(a.chats().groups.get(groupId), from, "s" + (++a.updateTime), 2, text,
                        null, 0, null, 0);
                return m.getString("msgId");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The file a message of the server's groups was sent with (its param's fileId), or null. */
    static String fileOf(BackendServer server, String msgId) {
        ChatDataActions a = byServer.get(server);
        synchronized (server) {
            for (ChatActions.Group g : a.chats().groups.values()) {
                JSONObject m = a.find(g, msgId);
                if (m != null) {
                    try {
                        return new JSONObject(m.optString("param", "{}")).optString("fileId", null);
                    } catch (org.json.JSONException e) {
                        return null;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The files sent with file messages (msgType 8) in the groups and one-to-one chats the account
     * is a member of: each with its message's id, its sender's account, its param's name, the
     * address its file is served at and its sending time.
     */
    static List<JSONObject> filesSent(BackendServer server, BackendServer.Account member) throws Exception {
        ChatDataActions a = byServer.get(server);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        List<JSONObject> sent = new ArrayList<>();
        for (ChatActions.Group g : a.chats().groups.values()) {
            for (JSONObject m : g.members.contains(member.openId) ? g.messages : new ArrayList<JSONObject>()) {
                JSONObject param = new JSONObject(m.optString("param", "{}"));
                if (m.getInt("msgType") == 8 && param.has("fileId")) {
                    sent.add(new JSONObject().put("id", m.getString("msgId"))
                            .put("sender", a.byOpenId(m.getString("fromUserId")).userName)
                            .put("name", param.optString("name"))
                            .put("time", format.parse(m.getString("sendTime")).getTime())
                            .put("url", server.address() + "/files/" + param.getString("fileId")));
                }
            }
        }
        return sent;
    }

    /** The messages reported so far (groupId, msgId, the reporter's and the sender's openIds). */
    public static List<JSONObject> reports(BackendServer server) {
        synchronized (server) {
            return new ArrayList<>(byServer.get(server).reports);
        }
    }

    private ChatActions chats() {
        return ChatActions.of(server);
    }

    private long tick() {
        updateTime = Math.max(System.currentTimeMillis(), updateTime + 1);
        return updateTime;
    }

    /** A request's signed-in account and its group, or the answer that refuses it. */
    private static class Call {
        BackendServer.Account account;
        ChatActions.Group group;
        JSONObject refusal;
    }

    private Call call(Map<String, String> p) throws Exception {
        Call c = new Call();
        c.account = server.byToken(p.get("openToken"));
        if (c.account == null) {
            c.refusal = error(ChatActions.NOT_SIGNED_IN, "Please sign in again");
        } else if ((c.group = groupOf(c.account, p.get("groupId"))) == null) {
            c.refusal = error(ChatActions.NOT_FOUND, "You are not a member of this group");
        }
        return c;
    }

    private ChatActions.Group groupOf(BackendServer.Account a, String groupId) {
        ChatActions.Group g = groupId == null ? null : chats().groups.get(groupId);
        return g != null && g.members.contains(a.openId) ? g : null;
    }

    private Set<String> hiddenFor(BackendServer.Account a) {
        return hidden.computeIfAbsent(a.openId, k -> new HashSet<>());
    }

    private JSONObject find(ChatActions.Group g, String msgId) {
        for (JSONObject m : g.messages) {
            if (m.optString("msgId").equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    private JSONObject message(ChatActions.Group g, BackendServer.Account from, String msgId, int type, String content,
                               String param, int length, String replyTo, int notifyType) throws Exception {
        JSONObject m = new JSONObject().put("msgId", msgId).put("groupId", g.id).put("fromUserId", from.openId)
                .put("nickname", from.name).put("sendTime", chats().tick()).put("msgType", type)
                .put("content", content).put("msgLen", length).put("notifyType", notifyType);
        if (param != null) {
            m.put("param", param);
        }
        if (replyTo != null) {
            m.put("sourceMsgId", replyTo);
        }
        g.messages.add(m);
        tick();
        chats().tellMembers(g, from);
        return m;
    }

    /**
     * Up to count messages the member sees: older ("old") or newer ("new") than msgId, else the
     * newest; oldest first, with whether more lie beyond, the ids withdrawn after lastUpdateTime
     * and the update time now.
     */
    private JSONObject list(Map<String, String> p) throws Exception {
        Call c = call(p);
        if (c.refusal != null) {
            return c.refusal;
        }
        BackendServer.Account a = c.account;
        ChatActions.Group g = c.group;
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject m : g.messages) {
            if (!hiddenFor(a).contains(m.getString("msgId"))) {
                seen.add(m);
            }
        }
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        int anchor = -1;
        for (int i = 0; p.get("msgId") != null && i < seen.size(); i++) {
            if (seen.get(i).getString("msgId").equals(p.get("msgId"))) {
                anchor = i;
            }
        }
        int from;
        int to;
        boolean newer = "new".equals(p.get("direction")) && anchor >= 0;
        if (newer) {
            from = anchor + 1;
            to = Math.min(seen.size(), from + count);
        } else {
            to = "old".equals(p.get("direction")) && anchor >= 0 ? anchor : seen.size();
            from = Math.max(0, to - count);
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) {
            page.put(seen.get(i));
        }
        JSONArray gone = new JSONArray();
        String since = p.get("lastUpdateTime");
        if (since != null && !since.isEmpty()) {
            for (Map.Entry<String, Long> w : withdrawn.getOrDefault(g.id, new HashMap<>()).entrySet()) {
                if (w.getValue() > Long.parseLong(since)) {
                    gone.put(w.getKey());
                }
            }
        }
        return ok(new JSONObject().put("list", page).put("more", newer ? to < seen.size() : from > 0)
                .put("deleted", gone).put("updateTime", String.valueOf(updateTime)));
    }

    /**
     * Sends the message to the group, or to the person toUserId (their one-to-one chat, made on the
     * first message). Only managers speak in a group that allows only them; a message sent again
     * with its id is not kept twice.
     */
    private JSONObject send(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(ChatActions.NOT_SIGNED_IN, "Please sign in again");
        }
        ChatActions.Group g;
        String groupId = p.get("groupId");
        if (groupId != null && !groupId.isEmpty()) {
            g = groupOf(a, groupId);
            if (g == null) {
                return error(ChatActions.NOT_FOUND, "You are not a member of this group");
            }
        } else {
            BackendServer.Account to = byOpenId(p.get("toUserId"));
            if (to == null) {
                return error(ChatActions.NOT_FOUND, "No such person");
            }
            g = oneToOne(a, to);
        }
        if ((g.status & 8) != 0 && !g.managers.contains(a.openId)) {
            return error(ChatActions.REFUSED, "Only the group's managers speak in this group");
        }
        int type = Integer.parseInt(p.getOrDefault("msgType", "2"));
        String content = p.getOrDefault("content", "");
        if (type == 2 && content.trim().isEmpty()) {
            return error(ChatActions.REFUSED, "A text message needs a text");
        }
        String msgId = p.get("msgId");
        if (msgId == null || msgId.isEmpty()) {
            msgId = "s" + tick();
        }
        JSONObject kept = find(g, msgId);
        if (kept != null) {
            return ok(kept);
        }
        return ok(message(g, a, msgId, type, content, p.get("param"), Integer.parseInt(p.getOrDefault("msgLen", "0")),
                p.get("replyMsgId"), Integer.parseInt(p.getOrDefault("notifyType", "0"))));
    }

    private ChatActions.Group oneToOne(BackendServer.Account a, BackendServer.Account to) {
        for (ChatActions.Group g : chats().groups.values()) {
            if (g.type == 1 && g.members.contains(a.openId) && g.members.contains(to.openId)) {
                return g;
            }
        }
        String id = ChatActions.addGroup(server, to.name, a.userName, to.userName);
        ChatActions.Group g = chats().groups.get(id);
        g.type = 1;
        return g;
    }

    private BackendServer.Account byOpenId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** Takes the messages (ids joined with commas) out of the member's own view; answers those taken. */
    private JSONObject delete(Map<String, String> p) throws Exception {
        Call c = call(p);
        if (c.refusal != null) {
            return c.refusal;
        }
        BackendServer.Account a = c.account;
        ChatActions.Group g = c.group;
        JSONArray taken = new JSONArray();
        for (String id : p.getOrDefault("msgId", "").split(",")) {
            if (find(g, id) != null && hiddenFor(a).add(id)) {
                taken.put(id);
            }
        }
        if (taken.length() == 0) {
            return error(ChatActions.NOT_FOUND, "No such message");
        }
        return ok(new JSONObject().put("msgIds", taken));
    }

    /** The sender takes the message back: it goes for everyone, and lists tell of it from now on. */
    private JSONObject withdraw(Map<String, String> p) throws Exception {
        Call c = call(p);
        if (c.refusal != null) {
            return c.refusal;
        }
        BackendServer.Account a = c.account;
        ChatActions.Group g = c.group;
        JSONObject m = find(g, p.get("msgId"));
        if (m == null) {
            return error(ChatActions.NOT_FOUND, "No such message");
        }
        if (!m.getString("fromUserId").equals(a.openId)) {
            return error(ChatActions.REFUSED, "Only its sender takes a message back");
        }
        g.messages.remove(m);
        withdrawn.computeIfAbsent(g.id, k -> new LinkedHashMap<>()).put(m.getString("msgId"), tick());
        return ok(new JSONObject().put("msgId", m.getString("msgId")));
    }

    /** Reports another member's message: kept for the managers, and gone from the reporter's view. */
    private JSONObject report(Map<String, String> p) throws Exception {
        Call c = call(p);
        if (c.refusal != null) {
            return c.refusal;
        }
        BackendServer.Account a = c.account;
        ChatActions.Group g = c.group;
        JSONObject m = find(g, p.get("msgId"));
        if (m == null || hiddenFor(a).contains(m.getString("msgId"))) {
            return error(ChatActions.NOT_FOUND, "No such message");
        }
        if (m.getString("fromUserId").equals(a.openId)) {
            return error(ChatActions.REFUSED, "You can't report your own message");
        }
        reports.add(new JSONObject().put("groupId", g.id).put("msgId", m.getString("msgId"))
                .put("reporter", a.openId).put("fromUserId", m.getString("fromUserId")));
        hiddenFor(a).add(m.getString("msgId"));
        return ok(new JSONObject().put("msgIds", new JSONArray().put(m.getString("msgId"))));
    }

    /**
     * Who joined and who left the group since the member list of the score (all members without
     * one); answers the score of the list now.
     */
    private JSONObject persons(Map<String, String> p) throws Exception {
        Call c = call(p);
        if (c.refusal != null) {
            return c.refusal;
        }
        BackendServer.Account a = c.account;
        ChatActions.Group g = c.group;
        List<List<String>> versions = memberVersions.computeIfAbsent(g.id, k -> new ArrayList<>());
        if (versions.isEmpty() || !versions.get(versions.size() - 1).equals(g.members)) {
            versions.add(new ArrayList<>(g.members));
        }
        List<String> before = new ArrayList<>();
        String score = p.get("score");
        if (score != null && score.matches("\\d+") && Integer.parseInt(score) < versions.size()) {
            before = versions.get(Integer.parseInt(score));
        }
        JSONArray added = new JSONArray();
        for (String id : g.members) {
            if (!before.contains(id)) {
                added.put(person(id));
            }
        }
        JSONArray removed = new JSONArray();
        for (String id : before) {
            if (!g.members.contains(id)) {
                removed.put(person(id));
            }
        }
        return ok(new JSONObject().put("score", String.valueOf(versions.size() - 1)).put("usersNeedUpdate", 1)
                .put("added", added).put("removed", removed));
    }

    private JSONObject person(String openId) throws Exception {
        BackendServer.Account m = byOpenId(openId);
        return new JSONObject().put("id", openId).put("name", m == null ? "" : m.name)
                .put("phone", m == null ? "" : m.phone);
    }
}
