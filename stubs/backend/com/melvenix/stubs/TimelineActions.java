/*
 * Serves timeline, topic, vote, task, group and tag actions from in-memory state kept per
 * instance, and each handler is registered with the server through signed(), which looks up the
 * account for the open token and answers a 401 error when there is none. Statuses, comments and
 * forwards share one id counter and the byId map, but only statuses and forwards go into posts,
 * the list that timelines read newest first and page by since_id, max_id or page number. Topics
 * are not stored: each call counts them again from the #name# spans in the company's statuses, so
 * following or unfollowing a topic needs a status that still names it. Creating a vote also posts
 * a status that carries the vote's id.
 */
package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's timeline, kept per company: statuses with their comments, forwards, likes and
 * favourites; the topics (#name#) their texts name and who follows them; votes and tags.
 */
class TimelineActions {

    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

    /** A status or a comment. */
    static class Post {
        long id;
        String eid;
        String text;
        long createdAt;
        BackendServer.Account author;
        String groupId = "";
        String groupName = "";
        Post forwarded;
        String voteId;
        double latitude;
        double longitude;
        String address;
        final List<Post> comments = new ArrayList<>();
        final List<Post> forwards = new ArrayList<>();
        final Set<BackendServer.Account> likes = new LinkedHashSet<>();
        final Set<String> favoritedBy = new LinkedHashSet<>();
    }

    /** A vote: its options, the most and fewest options a voter picks, and who picked what. */
    static class Vote {
        String id;
        String content;
        BackendServer.Account author;
        long deadline;
        int minItems;
        int maxItems;
        final Map<String, String> items = new LinkedHashMap<>();
        final Map<String, List<String>> votes = new HashMap<>();
    }

    /** A task: who made it, whom it is shared with, and its state ("undo", "done", "ignore"). */
    static class Task {
        String id;
        String eid;
        String content;
        BackendServer.Account creator;
        String visibility;
        String groupId = "";
        String groupName = "";
        String state = "undo";
        long updateTime;
    }

    private final BackendServer server;
    private final List<Post> posts = new ArrayList<>();
    private final Map<Long, Post> byId = new HashMap<>();
    private final Map<String, Set<String>> followedTopics = new HashMap<>();
    private final Map<String, Vote> votes = new HashMap<>();
    private final Map<String, List<String>> tags = new HashMap<>();
    /** The tasks made, oldest first. */
    private final List<Task> tasks = new ArrayList<>();
    /** Each company's groups, by eid: id to name. */
    private final Map<String, Map<String, String>> groups = new HashMap<>();
    private long lastId;

    private TimelineActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TimelineActions a = new TimelineActions(server);
        server.on("statuses/timeline", a.signed(a::timeline));
        server.on("statuses/counts", a.signed(a::counts));
        server.on("statuses/show", a.signed(a::show));
        server.on("statuses/comments", a.signed((p, me) -> a.ofStatus(p, me, "comments")));
        server.on("statuses/reposts", a.signed((p, me) -> a.ofStatus(p, me, "reposts")));
        server.on("statuses/likes", a.signed((p, me) -> a.ofStatus(p, me, "likes")));
        server.on("statuses/update", a.signed((p, me) -> a.post(p, me, "update")));
        server.on("statuses/comment", a.signed((p, me) -> a.post(p, me, "comment")));
        server.on("statuses/repost", a.signed((p, me) -> a.post(p, me, "repost")));
        server.on("statuses/like", a.signed((p, me) -> a.mark(p, me, "like")));
        server.on("statuses/unlike", a.signed((p, me) -> a.mark(p, me, "unlike")));
        server.on("statuses/favorite", a.signed((p, me) -> a.mark(p, me, "favorite")));
        server.on("statuses/unfavorite", a.signed((p, me) -> a.mark(p, me, "unfavorite")));
        server.on("statuses/destroy", a.signed(a::destroy));
        server.on("trends/list", a.signed(a::topics));
        server.on("trends/search", a.signed(a::topics));
        server.on("trends/user", a.signed(a::topics));
        server.on("trends/show", a.signed(a::topic));
        server.on("trends/follow", a.signed((p, me) -> a.follow(p, me, true)));
        server.on("trends/unfollow", a.signed((p, me) -> a.follow(p, me, false)));
        server.on("vote/create", a.signed(a::createVote));
        server.on("vote/show", a.signed(a::showVote));
        server.on("vote/submit", a.signed((p, me) -> a.vote(p, me, true)));
        server.on("vote/cancel", a.signed((p, me) -> a.vote(p, me, false)));
        server.on("task/list", a.signed(a::taskList));
        server.on("task/create", a.signed(a::taskCreate));
        server.on("groups/list", a.signed(a::groupList));
        server.on("groups/create", a.signed(a::groupCreate));
        server.on("tags/list", a.signed(a::tagList));
        server.on("tags/add", a.signed(a::tagAdd));
    }

    /** An action of the signed-in account: the account the open token was given to. */
    interface SignedAction {
        JSONObject handle(Map<String, String> params, BackendServer.Account me) throws Exception;
    }

    /** Answers the action for the signed-in account; without one, asks to sign in again. */
    private BackendServer.Action signed(SignedAction action) {
        return p -> {
            BackendServer.Account me = server.byToken(p.get("openToken"));
            return me == null ? error(401, "Please sign in again") : action.handle(p, me);
        };
    }

    private static String eidOf(BackendServer.Account a) {
        return a.companies.isEmpty() ? "" : a.companies.get(0);
    }

    private JSONObject user(BackendServer.Account a) throws Exception {
        return new JSONObject().put("id", a.openId).put("screenName", a.name);
    }

    private JSONObject json(Post s, BackendServer.Account me) throws Exception {
        JSONObject o = new JSONObject().put("id", String.valueOf(s.id)).put("text", s.text)
                .put("created_at", s.createdAt).put("user", user(s.author))
                .put("groupId", s.groupId).put("groupName", s.groupName)
                .put("replyCount", s.comments.size()).put("postCount", s.forwards.size())
                .put("likeCount", s.likes.size()).put("liked", s.likes.contains(me))
                .put("isFavorited", s.favoritedBy.contains(me.userName))
                .put("latitude", s.latitude).put("longitude", s.longitude);
        if (s.address != null) {
            o.put("address", s.address);
        }
        if (s.voteId != null) {
            o.put("voteId", s.voteId);
        }
        if (s.forwarded != null) {
            o.put("retweeted_status", json(s.forwarded, me));
        }
        return o;
    }

    private static long id(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int number(Map<String, String> p, String key, int otherwise) {
        long n = id(p.get(key));
        return n <= 0 ? otherwise : (int) n;
    }

    /** A page of the list, newest first: newer than since_id, older than max_id, else by page. */
    private JSONArray page(List<Post> list, Map<String, String> p, BackendServer.Account me) throws Exception {
        long since = id(p.get("since_id"));
        long max = id(p.get("max_id"));
        int count = number(p, "count", 20);
        int page = number(p, "page", 1);
        List<Post> picked = new ArrayList<>();
        for (Post s : list) {
            if ((since <= 0 || s.id > since) && (max <= 0 || s.id < max)) {
                picked.add(s);
            }
        }
        JSONArray out = new JSONArray();
        int from = max > 0 || since > 0 ? 0 : (page - 1) * count;
        for (int i = from; i < picked.size() && out.length() < count; i++) {
            out.put(json(picked.get(i), me));
        }
        return out;
    }

    private List<Post> newestFirst(Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (filter.test(posts.get(i))) {
                list.add(posts.get(i));
            }
        }
        return list;
    }

    private JSONObject timeline(Map<String, String> p, BackendServer.Account me) throws Exception {
        String eid = eidOf(me);
        String category = p.getOrDefault("category", "public");
        String groupId = p.getOrDefault("group_id", "");
        Predicate<Post> inCompany = s -> s.eid.equals(eid);
        Predicate<Post> filter;
        switch (category) {
            case "group":
                filter = inCompany.and(s -> s.groupId.equals(groupId));
                break;
            case "user":
                filter = inCompany.and(s -> s.author.openId.equals(p.get("user_id")) && s.groupId.isEmpty());
                break;
            case "topic":
                filter = inCompany.and(s -> s.text.contains("#" + p.get("topic") + "#"));
                break;
            case "search":
                String q = p.getOrDefault("q", "").trim();
                if (q.isEmpty()) {
                    return error(1000, "Nothing to search for");
                }
                filter = inCompany.and(s -> s.groupId.isEmpty() && s.text.contains(q));
                break;
            case "bulletin":
                filter = inCompany.and(s -> s.groupId.isEmpty() && s.text.startsWith("[Notice]"));
                break;
            default:
                filter = inCompany.and(s -> s.groupId.isEmpty());
        }
        List<Post> list = newestFirst(filter);
        if ("hot".equals(category)) {
            list.sort(Comparator.comparingInt((Post s) -> s.comments.size() + s.likes.size() + s.forwards.size())
                    .reversed());
        }
        return ok(new JSONObject()).put("data", page(list, p, me));
    }

    private Post find(Map<String, String> p, BackendServer.Account me) {
        Post s = byId.get(id(p.get("id")));
        return s == null || !s.eid.equals(eidOf(me)) ? null : s;
    }

    private JSONObject counts(Map<String, String> p, BackendServer.Account me) throws Exception {
        JSONArray out = new JSONArray();
        for (String one : p.getOrDefault("ids", "").split(",")) {
            Post s = byId.get(id(one));
            if (s != null && s.eid.equals(eidOf(me))) {
                out.put(new JSONObject().put("id", one).put("replyCount", s.comments.size())
                        .put("postCount", s.forwards.size()).put("likeCount", s.likes.size()));
            }
        }
        return ok(new JSONObject()).put("data", out);
    }

    private JSONObject show(Map<String, String> p, BackendServer.Account me) throws Exception {
        Post s = find(p, me);
        return s == null ? error(404, "The status was deleted") : ok(json(s, me));
    }

    private JSONObject ofStatus(Map<String, String> p, BackendServer.Account me, String what) throws Exception {
        Post s = find(p, me);
        if (s == null) {
            return error(404, "The status was deleted");
        }
        if ("likes".equals(what)) {
            JSONArray out = new JSONArray();
            for (BackendServer.Account a : s.likes) {
                out.put(new JSONObject().put("id", a.openId).put("text", "").put("user", user(a)));
            }
            return ok(new JSONObject()).put("data", out);
        }
        List<Post> list = new ArrayList<>("comments".equals(what) ? s.comments : s.forwards);
        java.util.Collections.reverse(list);
        return ok(new JSONObject()).put("data", page(list, p, me));
    }

    /** A new status, a comment on one or a forward of one, by the signed-in account. */
    private JSONObject post(Map<String, String> p, BackendServer.Account me, String kind) throws Exception {
        String text = p.getOrDefault("text", "").trim();
        Post target = "update".equals(kind) ? null : find(p, me);
        if (!"update".equals(kind) && target == null) {
            return error(404, "The status was deleted");
        }
        if (text.isEmpty() && !"repost".equals(kind)) {
            return error(1000, "Say something first");
        }
        Post s = new Post();
        s.id = ++lastId;
        s.eid = eidOf(me);
        s.text = text;
        s.createdAt = System.currentTimeMillis();
        s.author = me;
        s.groupId = p.getOrDefault("group_id", "");
        s.latitude = Double.parseDouble(p.getOrDefault("lat", "0"));
        s.longitude = Double.parseDouble(p.getOrDefault("long", "0"));
        s.address = p.get("address");
        s.voteId = p.get("vote_id");
        byId.put(s.id, s);
        if ("comment".equals(kind)) {
            target.comments.add(s);
        } else {
            if ("repost".equals(kind)) {
                s.forwarded = target.forwarded != null ? target.forwarded : target;
                target.forwards.add(s);
            }
            posts.add(s);
        }
        return ok(json(s, me));
    }

    private JSONObject mark(Map<String, String> p, BackendServer.Account me, String how) throws Exception {
        Post s = find(p, me);
        if (s == null) {
            return error(404, "The status was deleted");
        }
        switch (how) {
            case "like":
                s.likes.add(me);
                break;
            case "unlike":
                s.likes.remove(me);
                break;
            case "favorite":
                s.favoritedBy.add(me.userName);
                break;
            default:
                s.favoritedBy.remove(me.userName);
        }
        return ok(json(s, me));
    }

    private JSONObject destroy(Map<String, String> p, BackendServer.Account me) throws Exception {
        Post s = find(p, me);
        if (s == null) {
            return error(404, "The status was deleted");
        }
        if (s.author != me) {
            return error(403, "Only its author can delete a status");
        }
        posts.remove(s);
        byId.remove(s.id);
        for (Post other : byId.values()) {
            other.comments.remove(s);
        }
        return ok(new JSONObject().put("id", String.valueOf(s.id)));
    }

    /** The company's topics with how many statuses name each, the most used first. */
    private Map<String, Integer> topicCounts(String eid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Post s : newestFirst(s -> s.eid.equals(eid))) {
            Matcher m = TOPIC.matcher(s.text);
            while (m.find()) {
                counts.merge(m.group(1), 1, Integer::sum);
            }
        }
        return counts;
    }

    private JSONObject topicJson(String name, int count, BackendServer.Account me) throws Exception {
        return new JSONObject().put("id", "t-" + name).put("name", name).put("statusCount", count)
                .put("myTopic", followedTopics.getOrDefault(me.userName, Set.of()).contains(name));
    }

    private JSONObject topics(Map<String, String> p, BackendServer.Account me) throws Exception {
        String q = p.get("q");
        boolean mine = p.containsKey("user_id");
        List<Map.Entry<String, Integer>> list = new ArrayList<>(topicCounts(eidOf(me)).entrySet());
        list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : list) {
            boolean followed = followedTopics.getOrDefault(me.userName, Set.of()).contains(e.getKey());
            if ((q == null || e.getKey().contains(q)) && (!mine || followed)) {
                out.put(topicJson(e.getKey(), e.getValue(), me));
            }
        }
        return ok(new JSONObject()).put("data", out);
    }

    private JSONObject topic(Map<String, String> p, BackendServer.Account me) throws Exception {
        String name = p.getOrDefault("name", "");
        Integer count = topicCounts(eidOf(me)).get(name);
        return count == null ? error(404, "No such topic") : ok(topicJson(name, count, me));
    }

    private JSONObject follow(Map<String, String> p, BackendServer.Account me, boolean follow) throws Exception {
        String name = follow ? p.getOrDefault("name", "") : p.getOrDefault("id", "").replaceFirst("^t-", "");
        if (!topicCounts(eidOf(me)).containsKey(name)) {
            return error(404, "No such topic");
        }
        Set<String> mine = followedTopics.computeIfAbsent(me.userName, k -> new LinkedHashSet<>());
        if (follow ? !mine.add(name) : !mine.remove(name)) {
            return error(1003, follow ? "The topic is followed already" : "The topic isn't followed");
        }
        return ok(new JSONObject()).put("data", name);
    }

    /** A vote with a status that carries it: options split by "|". */
    private JSONObject createVote(Map<String, String> p, BackendServer.Account me) throws Exception {
        String[] options = p.getOrDefault("items", "").split("\\|");
        if (options.length < 2) {
            return error(1000, "A vote needs two options at least");
        }
        Vote v = new Vote();
        v.id = "v" + (votes.size() + 1);
        v.content = p.getOrDefault("text", "");
        v.author = me;
        v.minItems = number(p, "min", 1);
        v.maxItems = number(p, "max", 1);
        v.deadline = System.currentTimeMillis() + 86400000L * number(p, "days", 7);
        for (int i = 0; i < options.length; i++) {
            v.items.put(v.id + "-" + (i + 1), options[i]);
        }
        votes.put(v.id, v);
        Map<String, String> status = new HashMap<>(p);
        status.put("vote_id", v.id);
        post(status, me, "update");
        return ok(new JSONObject().put("id", v.id));
    }

    private JSONObject voteJson(Vote v, BackendServer.Account me) throws Exception {
        JSONArray items = new JSONArray();
        int voters = 0;
        for (List<String> picked : v.votes.values()) {
            voters += picked.isEmpty() ? 0 : 1;
        }
        for (Map.Entry<String, String> e : v.items.entrySet()) {
            int count = 0;
            for (List<String> picked : v.votes.values()) {
                count += picked.contains(e.getKey()) ? 1 : 0;
            }
            items.put(new JSONObject().put("id", e.getKey()).put("content", e.getValue()).put("count", count));
        }
        List<String> mine = v.votes.getOrDefault(me.userName, List.of());
        return new JSONObject().put("id", v.id).put("content", v.content).put("user", user(v.author))
                .put("userid", v.author.openId).put("status", "1").put("deadTime", v.deadline)
                .put("end", System.currentTimeMillis() > v.deadline).put("participantCount", voters)
                .put("minVoteItemCount", v.minItems).put("maxVoteItemCount", v.maxItems)
                .put("canRevote", true).put("ownItemIdList", String.join(",", mine)).put("voteItemList", items);
    }

    private JSONObject showVote(Map<String, String> p, BackendServer.Account me) throws Exception {
        Vote v = votes.get(p.getOrDefault("id", ""));
        return v == null ? error(404, "No such vote") : ok(voteJson(v, me));
    }

    private JSONObject vote(Map<String, String> p, BackendServer.Account me, boolean submit) throws Exception {
        Vote v = votes.get(p.getOrDefault("id", ""));
        if (v == null) {
            return error(404, "No such vote");
        }
        if (System.currentTimeMillis() > v.deadline) {
            return error(1004, "The vote has ended");
        }
        if (!submit) {
            v.votes.remove(me.userName);
            return ok(voteJson(v, me));
        }
        List<String> picked = new ArrayList<>();
        for (String one : p.getOrDefault("item_ids", "").split(",")) {
            if (v.items.containsKey(one.trim()) && !picked.contains(one.trim())) {
                picked.add(one.trim());
            }
        }
        if (picked.size() < v.minItems || picked.size() > v.maxItems) {
            return error(1005, "Pick from " + v.minItems + " to " + v.maxItems + " options");
        }
        v.votes.put(me.userName, picked);
        return ok(voteJson(v, me));
    }

    /** The account's tags, in the order made. */
    private JSONObject tagList(Map<String, String> p, BackendServer.Account me) throws Exception {
        List<String> mine = tags.getOrDefault(me.userName, List.of());
        JSONArray out = new JSONArray();
        for (int i = 0; i < mine.size(); i++) {
            out.put(new JSONObject().put("tagId", String.valueOf(i + 1)).put("tagName", mine.get(i)));
        }
        return ok(new JSONObject()).put("data", out);
    }

    private JSONObject tagAdd(Map<String, String> p, BackendServer.Account me) throws Exception {
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(1000, "A tag needs a name");
        }
        tags.computeIfAbsent(me.userName, k -> new ArrayList<>()).add(name);
        return ok(new JSONObject().put("tagName", name));
    }

    /** A page of the company's groups, in the order made. */
    private JSONObject groupList(Map<String, String> p, BackendServer.Account me) throws Exception {
        int count = number(p, "count", 20);
        int from = (number(p, "page", 1) - 1) * count;
        List<Map.Entry<String, String>> all = new ArrayList<>(groups.getOrDefault(eidOf(me), Map.of()).entrySet());
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && list.length() < count; i++) {
            list.put(new JSONObject().put("groupId", all.get(i).getKey()).put("groupName", all.get(i).getValue()));
        }
        return ok(new JSONObject().put("list", list));
    }

    private JSONObject groupCreate(Map<String, String> p, BackendServer.Account me) throws Exception {
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(1000, "A group needs a name");
        }
        Map<String, String> mine = groups.computeIfAbsent(eidOf(me), k -> new LinkedHashMap<>());
        String id = "g" + (mine.size() + 1);
        mine.put(id, name);
        return ok(new JSONObject().put("id", id).put("name", name));
    }

    /** Whether the account sees the task: its maker, or it is shared with the whole network or a group. */
    private static boolean sees(Task t, BackendServer.Account me) {
        return t.creator == me || (t.eid.equals(eidOf(me)) && "network".equals(t.visibility));
    }

    /**
     * A page of the tasks the account sees, newest first: of a state (type), or (status 1) those
     * it made; max_id, a time, asks for those changed before it.
     */
    private JSONObject taskList(Map<String, String> p, BackendServer.Account me) throws Exception {
        String type = p.getOrDefault("type", "");
        boolean mine = "1".equals(p.get("status"));
        long max = id(p.get("max_id"));
        JSONArray out = new JSONArray();
        for (int i = tasks.size() - 1; i >= 0 && out.length() < 20; i--) {
            Task t = tasks.get(i);
            boolean wanted = mine ? t.creator == me : sees(t, me) && t.state.equals(type);
            if (wanted && (max <= 0 || t.updateTime < max)) {
                out.put(new JSONObject().put("id", t.id).put("content", t.content).put("creator", t.creator.name)
                        .put("state", t.state).put("visibility", t.visibility).put("groupName", t.groupName)
                        .put("updateTime", t.updateTime));
            }
        }
        return ok(new JSONObject()).put("data", out);
    }

    private JSONObject taskCreate(Map<String, String> p, BackendServer.Account me) throws Exception {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return error(1000, "A task needs its text");
        }
        Task t = new Task();
        t.id = "t" + (tasks.size() + 1);
        t.eid = eidOf(me);
        t.content = content;
        t.creator = me;
        t.visibility = "network".equals(p.get("visibility")) ? "network" : "private";
        String groupId = p.getOrDefault("group_id", "");
        if (!groupId.isEmpty()) {
            String name = groups.getOrDefault(t.eid, Map.of()).get(groupId);
            if (name == null) {
                return error(404, "No such group");
            }
            t.groupId = groupId;
            t.groupName = name;
        }
        t.updateTime = System.currentTimeMillis() + tasks.size();
        tasks.add(t);
        return ok(new JSONObject().put("id", t.id));
    }
}
