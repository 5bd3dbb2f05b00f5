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
 * statuses), private-message threads and their messages, and the searches of people and chat
 * records.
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

    /** A private-message thread: its people (account names), messages and per-person state. */
    static class Thread {
        String id;
        String subject = "";
        final List<String> people = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        final Map<String, Integer> priority = new HashMap<>();
        final List<String> deletedFor = new ArrayList<>();
        long updateTime;
    }

    private final Map<String, Thread> threads = new java.util.LinkedHashMap<>();
    /** Files sent in the threads: each with its id, thread id, sender account, name, address and time. */
    private final List<JSONObject> files = new ArrayList<>();
    /** The files uploaded for messages, by id: fileId, fileName, contentType and url (where it is served). */
    private final Map<String, JSONObject> uploads = new HashMap<>();

    private MessageActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        MessageActions a = new MessageActions(server);
        byServer.put(server, a);
        server.on("inbox/list", a::inboxList);
        server.on("dm/threads", a::threadList);
        server.on("dm/thread/delete", a::deleteThread);
        server.on("dm/create", a::createThread);
        server.on("search/records", a::searchRecords);
        server.on("person/search", a::searchPeople);
        server.on("search/files", a::searchFiles);
        server.on("dm/messages", a::threadMessages);
        server.on("dm/send", a::send);
        server.on("file/upload", a::upload);
        server.on("dm/thread/members/add", a::addMembers);
        TodoActions.register(server);
    }

    /** Adds the people (open ids) to the account's thread. */
    private JSONObject addMembers(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Thread t = threads.get(p.get("tid"));
        if (t == null || !t.people.contains(a.userName)) {
            return error(404, "No such conversation");
        }
        for (String openId : p.getOrDefault("members", "").split(",")) {
            BackendServer.Account member = byOpenId(openId);
            if (member == null) {
                return error(404, "No such person");
            }
            if (!t.people.contains(member.userName)) {
                t.people.add(member.userName);
            }
        }
        return ok(threadJson(t, a.userName));
    }

    /**
     * Up to count of the thread's messages after the message since_id (all with "0") and before
     * max_time when given, newest first; the thread is read by the account from then on.
     */
    private JSONObject threadMessages(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Thread t = threads.get(p.get("tid"));
        if (t == null || !t.people.contains(a.userName)) {
            return error(404, "No such conversation");
        }
        int from = 0;
        for (int i = 0; i < t.messages.size(); i++) {
            if (t.messages.get(i).getString("id").equals(p.get("since_id"))) {
                from = i + 1;
            }
        }
        int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(PAGE)));
        long before = Long.parseLong(p.getOrDefault("max_time", String.valueOf(Long.MAX_VALUE)));
        JSONArray list = new JSONArray();
        for (int i = t.messages.size() - 1; i >= from && list.length() < count; i--) {
            if (t.messages.get(i).getLong("created_at") < before) {
                list.put(t.messages.get(i));
            }
        }
        t.unread.put(a.userName, 0);
        return ok(new JSONObject().put("list", list));
    }

    /**
     * A message from the account into the thread tid, or into the thread of the people
     * "members" (open ids), which the answer then names too; with the uploaded files media_ids
     * as its attachments (type 0x10 for pictures, else 2 for voice), which the file search finds.
     */
    private JSONObject send(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String text = p.getOrDefault("text", "");
        if (text.trim().isEmpty() && !p.containsKey("media_ids")) {
            return error(400, "The message is empty");
        }
        Thread t;
        boolean made = p.containsKey("members");
        if (made) {
            List<String> people = new ArrayList<>();
            people.add(a.userName);
            for (String openId : p.get("members").split(",")) {
                BackendServer.Account member = byOpenId(openId);
                if (member == null) {
                    return error(404, "No such person");
                }
                if (!people.contains(member.userName)) {
                    people.add(member.userName);
                }
            }
            t = threadOf(people);
        } else {
            t = threads.get(p.get("tid"));
            if (t == null || !t.people.contains(a.userName)) {
                return error(404, "No such conversation");
            }
        }
        long time = System.currentTimeMillis();
        JSONObject message = new JSONObject().put("id", "dm" + (++lastId)).put("thread_id", t.id).put("text", text)
                .put("created_at", time).put("sender", person(a.userName));
        JSONArray attachments = new JSONArray();
        for (String id : p.getOrDefault("media_ids", "").split(",")) {
            JSONObject file = uploads.get(id);
            if (file != null) {
                attachments.put(file);
                files.add(sentFile(id, t, a.userName, file.optString("fileName"), file.getString("url"), time));
                message.put("type", file.getString("contentType").startsWith("image/") ? 0x10 : 2);
            }
        }
        message.put("attachments", attachments);
        t.messages.add(message);
        t.updateTime = time;
        t.deletedFor.clear();
        for (String other : t.people) {
            if (!other.equals(a.userName)) {
                t.unread.merge(other, 1, Integer::sum);
            }
        }
        JSONObject data = new JSONObject().put("message", message);
        if (made) {
            data.put("thread", threadJson(t, a.userName));
        }
        return ok(data);
    }

    /**
     * A file sent in a message (its name, type and bytes, "data" in Base64): kept and served at
     * /files/<id>, answers the file's id; an empty file is refused.
     */
    private JSONObject upload(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String id = MediaActions.keep(p.get("data"));
        if (id == null) {
            return error(400, "The file is empty");
        }
        uploads.put(id, new JSONObject().put("fileId", id).put("fileName", p.get("name"))
                .put("contentType", p.getOrDefault("contentType", "")).put("url", server.address() + "/files/" + id));
        return ok(new JSONObject().put("id", id).put("name", p.get("name")));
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

    /** Sends a private message from one account to another at the time, in their thread. */
    public static String addDirectMessage(BackendServer server, String from, String to, String text, long time)
            throws Exception {
        MessageActions a = byServer.get(server);
        synchronized (server) {
            Thread t = a.threadOf(Arrays.asList(from, to));
            t.deletedFor.clear();
            String id = "dm" + (++a.lastId);
            t.messages.add(new JSONObject().put("id", id).put("thread_id", t.id).put("text", text)
                    .put("created_at", time).put("sender", a.person(from)));
            t.updateTime = time;
            t.unread.merge(to, 1, Integer::sum);
            return t.id;
        }
    }

    /** The thread of exactly these people, made when there is none. */
    private Thread threadOf(List<String> people) {
        for (Thread t : threads.values()) {
            if (t.people.size() == people.size() && t.people.containsAll(people)) {
                return t;
            }
        }
        Thread t = new Thread();
        t.id = "t" + (++lastId);
        t.people.addAll(people);
        t.updateTime = System.currentTimeMillis();
        threads.put(t.id, t);
        return t;
    }

    private JSONObject person(String userName) throws Exception {
        BackendServer.Account a = server.accounts.get(userName);
        return new JSONObject().put("id", a.openId).put("name", a.name);
    }

    private BackendServer.Account byOpenId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject threadJson(Thread t, String userName) throws Exception {
        JSONArray people = new JSONArray();
        for (String p : t.people) {
            people.put(person(p));
        }
        JSONObject o = new JSONObject().put("id", t.id).put("subject", t.subject).put("participants", people)
                .put("updateTime", t.updateTime).put("unreadCount", t.unread.getOrDefault(userName, 0))
                .put("priority", t.priority.getOrDefault(userName, 0));
        if (!t.messages.isEmpty()) {
            o.put("latest", t.messages.get(t.messages.size() - 1));
        }
        return o;
    }

    private List<Thread> threadsOf(String userName) {
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values()) {
            if (t.people.contains(userName) && !t.deletedFor.contains(userName)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * The account's threads changed after since_time, or older than max_time, newest first, up to
     * count, with its unread summary.
     */
    private JSONObject threadList(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        List<Thread> found = new ArrayList<>();
        int dm = 0;
        for (Thread t : threadsOf(a.userName)) {
            dm += t.unread.getOrDefault(a.userName, 0);
            boolean inRange = p.containsKey("max_time") ? t.updateTime < Long.parseLong(p.get("max_time"))
                    : t.updateTime > Long.parseLong(p.getOrDefault("since_time", "0"));
            if (inRange) {
                found.add(t);
            }
        }
        found.sort((x, y) -> Long.compare(y.updateTime, x.updateTime));
        JSONArray list = new JSONArray();
        int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(PAGE)));
        for (int i = 0; i < Math.min(count, found.size()); i++) {
            list.put(threadJson(found.get(i), a.userName));
        }
        int inboxUnread = 0;
        JSONObject latestInbox = null;
        for (JSONObject item : inboxes.getOrDefault(a.userName, new ArrayList<>())) {
            inboxUnread += item.getInt("unreadCount");
            if (latestInbox == null || item.getLong("updateTime") > latestInbox.getLong("date")) {
                latestInbox = new JSONObject().put("content", item.getString("content")).put("date", item.getLong("updateTime"));
            }
        }
        JSONObject unread = new JSONObject().put("dm", dm).put("inbox", inboxUnread);
        if (latestInbox != null) {
            unread.put("latestInbox", latestInbox);
        }
        return ok(new JSONObject().put("list", list).put("unread", unread));
    }

    private JSONObject deleteThread(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Thread t = threads.get(p.get("tid"));
        if (t == null || !t.people.contains(a.userName)) {
            return error(404, "No such conversation");
        }
        t.deletedFor.add(a.userName);
        return ok(new JSONObject());
    }

    /** The thread of the people (open ids, the user among them), made when there is none. */
    private JSONObject createThread(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        List<String> people = new ArrayList<>();
        for (String openId : p.getOrDefault("members", "").split(",")) {
            BackendServer.Account member = byOpenId(openId);
            if (member == null) {
                return error(404, "No such person");
            }
            if (!people.contains(member.userName)) {
                people.add(member.userName);
            }
        }
        if (!people.contains(a.userName)) {
            people.add(a.userName);
        }
        if (people.size() < 2) {
            return error(400, "Choose someone to chat with");
        }
        Thread t = threadOf(people);
        t.deletedFor.remove(a.userName);
        if (p.containsKey("subject")) {
            t.subject = p.get("subject");
        }
        return ok(threadJson(t, a.userName));
    }

    /**
     * The messages of the account's threads whose text holds the keyword, newest first, a page at
     * a time; "cold" when more pages follow.
     */
    private JSONObject searchRecords(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String keyword = p.getOrDefault("keyword", "").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (Thread t : threadsOf(a.userName)) {
            for (JSONObject m : t.messages) {
                if (!keyword.isEmpty() && m.getString("text").toLowerCase().contains(keyword)) {
                    found.add(m);
                }
            }
        }
        found.sort((x, y) -> Long.compare(y.optLong("created_at"), x.optLong("created_at")));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(PAGE)));
        int from = Math.min((page - 1) * count, found.size());
        int to = Math.min(from + count, found.size());
        JSONArray list = new JSONArray();
        for (JSONObject m : found.subList(from, to)) {
            list.put(new JSONObject().put("type", "chat").put("id", m.getString("thread_id"))
                    .put("title", m.getJSONObject("sender").getString("name")).put("subtitle", m.getString("text")));
        }
        return ok(new JSONObject().put("list", list).put("searchType", to < found.size() ? "cold" : "hot"));
    }

    /** The people of the account's companies whose name or phone holds the keyword, 20 a page. */
    private JSONObject searchPeople(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String keyword = p.getOrDefault("keyword", "").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (BackendServer.Account other : server.accounts.values()) {
            boolean shared = false;
            for (String eid : other.companies) {
                shared |= a.companies.contains(eid);
            }
            if (other != a && shared && !keyword.isEmpty() && (other.name.toLowerCase().contains(keyword)
                    || other.phone.contains(keyword))) {
                String eid = other.companies.get(0);
                found.add(person(other.userName).put("company", server.companies.get(eid).name)
                        .put("phone", other.phone));
            }
        }
        int from = Math.min(Integer.parseInt(p.getOrDefault("pageIndex", "0")) * PAGE, found.size());
        return ok(new JSONObject().put("list", new JSONArray(found.subList(from, Math.min(from + PAGE, found.size())))));
    }

    /** Sends a file (its name and bytes) from one account to another at the time, in their thread. */
    public static String addFile(BackendServer server, String from, String to, String name, byte[] content, long time)
            throws Exception {
        MessageActions a = byServer.get(server);
        synchronized (server) {
            Thread t = a.threadOf(Arrays.asList(from, to));
            String path = MediaActions.addFile(name, content);
            String id = path.split("/")[2];
            a.files.add(sentFile(id, t, from, name, server.address() + path, time));
            return id;
        }
    }

    private static JSONObject sentFile(String id, Thread t, String sender, String name, String url, long time)
            throws Exception {
        return new JSONObject().put("id", id).put("thread", t.id).put("sender", sender).put("name", name)
                .put("url", url).put("time", time);
    }

    /**
     * The files of the account's threads and chats whose name holds the keyword, sent between the dates
     * ("yyyy-MM-dd HH:mm:ss", "" for no bound) by the sender (open id, "" for anyone), newest
     * first, 20 a page.
     */
    private JSONObject searchFiles(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        String keyword = p.getOrDefault("keyword", "").toLowerCase();
        String start = p.getOrDefault("startDate", "");
        String end = p.getOrDefault("endDate", "");
        String sender = p.getOrDefault("sender", "");
        List<JSONObject> sent = ChatDataActions.filesSent(server, a);
        for (JSONObject f : files) {
            if (threads.get(f.getString("thread")).people.contains(a.userName)) {
                sent.add(f);
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject f : sent) {
            BackendServer.Account from = server.accounts.get(f.getString("sender"));
            long time = f.getLong("time");
            if (f.getString("name").toLowerCase().contains(keyword)
                    && (start.isEmpty() || time >= format.parse(start).getTime())
                    && (end.isEmpty() || time <= format.parse(end).getTime())
                    && (sender.isEmpty() || from.openId.equals(sender))) {
                found.add(new JSONObject().put("id", f.getString("id")).put("name", f.getString("name"))
                        .put("url", f.getString("url")).put("senderId", from.openId).put("senderName", from.name)
                        .put("date", format.format(new java.util.Date(time))).put("time", time));
            }
        }
        found.sort((x, y) -> Long.compare(y.optLong("time"), x.optLong("time")));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE, found.size());
        int to = Math.min(from + PAGE, found.size());
        return ok(new JSONObject().put("list", new JSONArray(found.subList(from, to))).put("count", found.size())
                .put("hasMore", to < found.size()));
    }
}
