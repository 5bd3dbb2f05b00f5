package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * The stand-in's contact and profile actions: people are the accounts of the signed-in
 * account's company; each keeps its own properties, and each user the nicknames it gives others.
 */
public class ContactActions {

    private static final Map<BackendServer, ContactActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, ContactActions>());
    private static final Pattern EMAIL = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    private static final Pattern PHONE = Pattern.compile("[\\d()\\-\\s\uff08\uff09]+");

    private final BackendServer server;
    /** Each account's own properties (email, mobile, telephone), by account name. */
    private final Map<String, Map<String, String>> props = new HashMap<>();
    /** The nicknames each account gives others: account name to (openId to nickname). */
    private final Map<String, Map<String, String>> nicknames = new HashMap<>();

    /** The unread notices of each account in each company: account name to (eid to count). */
    private final Map<String, Map<String, Integer>> notices = new HashMap<>();

    /** A department of a company's organisation; the root has no parent. */
    static class Dept {
        String id;
        String name;
        String parentId;
        String eid;
        /** The department's group chat, once it has one. */
        String groupId;
    }

    /** The departments, by id, in the order they were made. */
    final Map<String, Dept> depts = new LinkedHashMap<>();
    /** Each account's department and job title: account name to {deptId, jobTitle}. */
    final Map<String, String[]> placements = new HashMap<>();

    /** The heads of each department: department id to account names. */
    final Map<String, Set<String>> heads = new HashMap<>();

    /** Whom each account follows: account name to openIds, in the order followed. */
    final Map<String, Set<String>> follows = new HashMap<>();

    /** Each account's favourite colleagues: account name to openIds. */
    final Map<String, Set<String>> favorites = new HashMap<>();

    /** The feedback sent, oldest first: {account name, header, text}. */
    private final List<String[]> feedback = new ArrayList<>();

    private ContactActions(BackendServer server) {
        this.server = server;
    }

    /** The server's contact actions, with their data. */
    static ContactActions of(BackendServer server) {
        return byServer.get(server);
    }

    static void register(BackendServer server) {
        ContactActions a = new ContactActions(server);
        byServer.put(server, a);
        server.on("user/props", a::updateProps);
        server.on("person/nickname", a::setNickname);
        server.on("network/notices", a::networkNotices);
        server.on("group/dept/create", a::createDeptGroup);
        server.on("relation/focus", p -> a.relations(p, true));
        server.on("user/profile", a::profile);
        server.on("colleague/all", p -> a.colleagues(p, "all"));
        server.on("colleague/search", p -> a.colleagues(p, "search"));
        server.on("colleague/favorites", p -> a.colleagues(p, "favorites"));
        server.on("colleague/favorite", a::favorite);
        server.on("relation/show", a::relation);
        server.on("relation/follow", p -> a.setFollow(p, true));
        server.on("relation/unfollow", p -> a.setFollow(p, false));
        server.on("user/show", a::showUser);
        server.on("user/profile/update", a::updateProfile);
        server.on("user/avatar", a::avatar);
        server.on("user/gender", a::gender);
        server.on("user/department", a::moveToDepartment);
        server.on("org/departments", a::departments);
        server.on("relation/followers", p -> a.relations(p, false));
        server.on("group/dept/bind", a::bindDeptGroup);
        server.on("org/tree", a::orgTree);
        server.on("org/info", a::orgInfo);
        server.on("feedback/send", a::sendFeedback);
    }

    private static <V> Map<String, V> of(Map<String, Map<String, V>> maps, String key) {
        return maps.computeIfAbsent(key, k -> new HashMap<>());
    }

    /** The account's property, "" when it has none. */
    static String prop(BackendServer server, BackendServer.Account a, String key) {
        ContactActions c = byServer.get(server);
        String v = c == null ? null : of(c.props, a.userName).get(key);
        return v == null ? "" : v;
    }

    /** Sets the signed-in account's email, mobile and telephone, those that the request carries. */
    private JSONObject updateProps(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        String email = p.get("email");
        if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return error(CompanyActions.REFUSED, "Invalid email address");
        }
        for (String key : new String[]{"mobile", "telephone"}) {
            String v = p.get(key);
            if (v != null && !v.isEmpty() && !PHONE.matcher(v).matches()) {
                return error(CompanyActions.REFUSED, "Invalid phone number");
            }
        }
        Map<String, String> mine = of(props, a.userName);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"email", "mobile", "telephone"}) {
            if (p.containsKey(key)) {
                mine.put(key, p.get(key));
                data.put(key, p.get(key));
            }
        }
        return ok(data);
    }

    /** Sets or clears the nickname the signed-in account gives the person with the id. */
    private JSONObject setNickname(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        BackendServer.Account other = byOpenId(p.get("id"));
        if (other == null) {
            return error(CompanyActions.NOT_FOUND, "No such person");
        }
        String nickname = p.getOrDefault("nickname", "");
        if (nickname.isEmpty()) {
            of(nicknames, a.userName).remove(other.openId);
        } else {
            of(nicknames, a.userName).put(other.openId, nickname);
        }
        return ok(new JSONObject().put("id", other.openId).put("nickname", nickname));
    }

    /** Gives the account n more unread notices in the company of that name. */
    public static void addNotices(BackendServer server, String userName, String companyName, int n) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            a.of(a.notices, userName).merge(server.addCompany(companyName).eid, n, Integer::sum);
        }
    }

    /** The signed-in account's unread notices in each of its companies, 0 where it has none. */
    private JSONObject networkNotices(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        JSONObject counts = new JSONObject();
        for (String eid : a.companies) {
            counts.put(eid, of(notices, a.userName).getOrDefault(eid, 0));
        }
        return ok(new JSONObject().put("notices", counts));
    }

    /** A department of the company of that name, under the parent (null for the root); answers its id. */
    public static String addDepartment(BackendServer server, String companyName, String parentId, String name) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            Dept d = new Dept();
            d.id = "d" + (a.depts.size() + 1);
            d.name = name;
            d.parentId = parentId;
            d.eid = server.addCompany(companyName).eid;
            a.depts.put(d.id, d);
            return d.id;
        }
    }

    /** Places the account in the department with the job title. */
    public static void addMember(BackendServer server, String userName, String deptId, String jobTitle) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            a.placements.put(userName, new String[]{deptId, jobTitle});
        }
    }

    /** The department of the request's orgId in the signed-in account's company, or null. */
    private Dept deptOf(BackendServer.Account a, String orgId) {
        Dept d = orgId == null ? null : depts.get(orgId);
        return d != null && a.companies.contains(d.eid) ? d : null;
    }

    /** Makes a new group chat of the department's members (and the asker) for the department. */
    private JSONObject createDeptGroup(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        Dept d = deptOf(a, p.get("orgId"));
        if (d == null) {
            return error(CompanyActions.NOT_FOUND, "No such department");
        }
        if (d.groupId != null) {
            return error(CompanyActions.REFUSED, "The department already has a group");
        }
        List<String> members = new ArrayList<>();
        members.add(a.userName);
        for (Map.Entry<String, String[]> e : placements.entrySet()) {
            if (e.getValue()[0].equals(d.id) && !members.contains(e.getKey())) {
                members.add(e.getKey());
            }
        }
        d.groupId = ChatActions.addGroup(server, d.name, members.toArray(new String[0]));
        return ok(new JSONObject().put("groupId", d.groupId).put("groupName", d.name)
                .put("userCount", members.size()));
    }

    /** Makes an existing group chat the department's group. */
    private JSONObject bindDeptGroup(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        Dept d = deptOf(a, p.get("orgId"));
        String groupId = p.getOrDefault("groupId", "");
        if (d == null || groupId.isEmpty()) {
            return error(CompanyActions.NOT_FOUND, "No such department or group");
        }
        if (d.groupId != null) {
            return error(CompanyActions.REFUSED, "The department already has a group");
        }
        d.groupId = groupId;
        return ok(new JSONObject().put("groupId", groupId));
    }

    /** Makes the second account a favourite colleague of the first (both by account name). */
    public static void addFavorite(BackendServer server, String userName, String favorite) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            a.favorites.computeIfAbsent(userName, k -> new LinkedHashSet<>()).add(server.accounts.get(favorite).openId);
        }
    }

    /** Makes the first account follow the second (both by account name). */
    public static void follow(BackendServer server, String follower, String followed) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            a.follows.computeIfAbsent(follower, k -> new LinkedHashSet<>()).add(server.accounts.get(followed).openId);
        }
    }

    /**
     * A page (offset, count) of the people the user (user_id, an openId) follows, or of those who
     * follow the user: {"users": [{"id", "screenName"}]}.
     */
    private JSONObject relations(Map<String, String> p, boolean focus) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        BackendServer.Account user = byOpenId(p.get("user_id"));
        if (user == null) {
            return error(CompanyActions.NOT_FOUND, "No such person");
        }
        List<BackendServer.Account> list = new ArrayList<>();
        if (focus) {
            for (String openId : follows.getOrDefault(user.userName, Collections.<String>emptySet())) {
                list.add(byOpenId(openId));
            }
        } else {
            for (BackendServer.Account other : server.accounts.values()) {
                if (follows.getOrDefault(other.userName, Collections.<String>emptySet()).contains(user.openId)) {
                    list.add(other);
                }
            }
        }
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        JSONArray users = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            users.put(new JSONObject().put("id", list.get(i).openId).put("screenName", list.get(i).name));
        }
        return ok(new JSONObject().put("users", users));
    }

    /** The department's full name: its company's name, then each department down to it, joined by "/". */
    private String longName(Dept d) {
        String name = d.name;
        for (Dept up = depts.get(d.parentId); up != null; up = depts.get(up.parentId)) {
            name = up.name + "/" + name;
        }
        return server.companies.get(d.eid).name + "/" + name;
    }

    /** The account's department, or null. */
    Dept deptOf(BackendServer.Account a) {
        String[] placed = placements.get(a.userName);
        return placed == null ? null : depts.get(placed[0]);
    }

    private JSONObject signedOut() throws Exception {
        return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
    }

    /** The signed-in account's profile, its contact entries and the fields it may edit. */
    private JSONObject profile(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        Dept d = deptOf(a);
        JSONObject profile = new JSONObject().put("name", a.name).put("photoUrl", prop(server, a, "avatar"))
                .put("department", d == null ? "" : d.name)
                .put("jobTitle", d == null ? "" : placements.get(a.userName)[1]);
        JSONArray contacts = new JSONArray();
        // each property under the name of the field it is edited as (publicid)
        String[][] kinds = {{"email", "E", "Work email", "emails"}, {"mobile", "P", "Mobile", "officePhone1"},
                {"telephone", "P", "Office", "officePhone2"}};
        for (String[] k : kinds) {
            String value = prop(server, a, k[0]);
            if (!value.isEmpty()) {
                contacts.put(new JSONObject().put("type", k[1]).put("name", k[2]).put("value", value)
                        .put("publicid", k[3]));
            }
        }
        JSONArray editable = new JSONArray().put("officePhone1").put("officePhone2").put("emails")
                .put("birthday").put("gender");
        return ok(new JSONObject().put("profile", profile).put("contacts", contacts).put("editable", editable));
    }

    /** A person's details (user_id, an openId): name, picture, follow counts, department and job. */
    private JSONObject showUser(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return signedOut();
        }
        BackendServer.Account u = byOpenId(p.get("user_id"));
        if (u == null) {
            return error(CompanyActions.NOT_FOUND, "No such person");
        }
        int followers = 0;
        for (BackendServer.Account other : server.accounts.values()) {
            if (follows.getOrDefault(other.userName, Collections.<String>emptySet()).contains(u.openId)) {
                followers++;
            }
        }
        Dept d = deptOf(u);
        JSONObject user = new JSONObject().put("id", u.openId).put("screenName", u.name)
                .put("profileImageUrl", prop(server, u, "avatar"))
                .put("friendsCount", follows.getOrDefault(u.userName, Collections.<String>emptySet()).size())
                .put("followersCount", followers)
                .put("department", d == null ? "" : d.name)
                .put("job_title", d == null ? "" : placements.get(u.userName)[1])
                .put("companyName", u.companies.isEmpty() ? "" : server.companies.get(u.companies.get(0)).name)
                .put("teamUser", !Collections.disjoint(u.companies, server.byToken(p.get("openToken")).companies));
        return ok(new JSONObject().put("user", user));
    }

    /** Renames the signed-in account; the name may not be empty. */
    private JSONObject updateProfile(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(CompanyActions.REFUSED, "Please enter your name");
        }
        a.name = name;
        return ok(new JSONObject().put("name", name));
    }

    /** Keeps the signed-in account's feedback: its header (device, network, version) and text; an empty text is refused. */
    private JSONObject sendFeedback(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String content = p.getOrDefault("content", "").trim();
        if (a == null) {
            return signedOut();
        }
        if (content.isEmpty()) {
            return error(CompanyActions.REFUSED, "Please enter some content");
        }
        feedback.add(new String[]{a.userName, p.getOrDefault("header", ""), content});
        return ok(new JSONObject().put("count", feedback.size()));
    }

    /** Test helper: the feedback the server keeps, oldest first, as {account name, header, text}. */
    public static List<String[]> feedbackOf(BackendServer server) {
        return of(server).feedback;
    }

    /**
     * Keeps the uploaded picture (fileName, its bytes in Base64 as "data") as the account's, served
     * under /files/: answers the address it has now; an empty file is refused.
     */
    private JSONObject avatar(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String fileName = p.getOrDefault("fileName", "");
        if (a == null) {
            return signedOut();
        }
        if (fileName.isEmpty()) {
            return error(CompanyActions.REFUSED, "No picture was sent");
        }
        String id = MediaActions.keep(p.get("data"));
        if (id == null) {
            return error(CompanyActions.REFUSED, "The file is empty");
        }
        String url = server.address() + "/files/" + id + "/" + fileName + "?size=original";
        of(props, a.userName).put("avatar", url);
        return ok(new JSONObject().put("url", url));
    }

    /** Sets the signed-in account's gender: 0 not set, 1 male, 2 female. */
    private JSONObject gender(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        String g = p.getOrDefault("gender", "");
        if (!g.matches("[012]")) {
            return error(CompanyActions.REFUSED, "Unknown gender");
        }
        of(props, a.userName).put("gender", g);
        return ok(new JSONObject().put("gender", g));
    }

    /** Moves the signed-in account to the department of its company with that full name (longName). */
    private JSONObject moveToDepartment(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        for (Dept d : depts.values()) {
            if (a.companies.contains(d.eid) && longName(d).equals(p.get("longName"))) {
                String[] placed = placements.get(a.userName);
                placements.put(a.userName, new String[]{d.id, placed == null ? "" : placed[1]});
                return ok(new JSONObject().put("department", d.name));
            }
        }
        return error(CompanyActions.NOT_FOUND, "No such department");
    }

    /** The departments of the signed-in account's companies, each with its full name. */
    private JSONObject departments(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        JSONArray list = new JSONArray();
        for (Dept d : depts.values()) {
            if (a.companies.contains(d.eid)) {
                list.put(new JSONObject().put("id", d.id).put("name", d.name).put("longName", longName(d)));
            }
        }
        return ok(new JSONObject().put("departments", list));
    }

    /** The people who share a company with the account, by name. */
    private List<BackendServer.Account> colleaguesOf(BackendServer.Account a) {
        List<BackendServer.Account> list = new ArrayList<>();
        for (BackendServer.Account other : server.accounts.values()) {
            if (other != a && !Collections.disjoint(other.companies, a.companies)) {
                list.add(other);
            }
        }
        list.sort((x, y) -> x.name.compareToIgnoreCase(y.name));
        return list;
    }

    /**
     * A page (page from 1, count) of the signed-in account's colleagues: all of them, those whose
     * name holds q, or its favourites: {"colleagues": [{"userid", "name", "department", "jobTitle", "stort"}]}.
     */
    private JSONObject colleagues(Map<String, String> p, String which) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        String q = p.getOrDefault("q", "").trim().toLowerCase();
        if ("search".equals(which) && q.isEmpty()) {
            return error(CompanyActions.REFUSED, "Please enter a name to search for");
        }
        Set<String> favs = favorites.getOrDefault(a.userName, Collections.<String>emptySet());
        List<BackendServer.Account> found = new ArrayList<>();
        for (BackendServer.Account c : colleaguesOf(a)) {
            if ("all".equals(which) || ("search".equals(which) && c.name.toLowerCase().contains(q))
                    || ("favorites".equals(which) && favs.contains(c.openId))) {
                found.add(c);
            }
        }
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < found.size() && i < page * count; i++) {
            BackendServer.Account c = found.get(i);
            Dept d = deptOf(c);
            String first = c.name.isEmpty() ? "#" : c.name.substring(0, 1).toUpperCase();
            list.put(new JSONObject().put("userid", c.openId).put("name", c.name)
                    .put("department", d == null ? "" : d.name)
                    .put("jobTitle", d == null ? "" : placements.get(c.userName)[1])
                    .put("stort", first.matches("[A-Z]") ? first : "#"));
        }
        return ok(new JSONObject().put("colleagues", list));
    }

    /** Makes a colleague (user_id) a favourite of the signed-in account ("favorite" 1), or not (0). */
    private JSONObject favorite(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        BackendServer.Account c = byOpenId(p.get("user_id"));
        if (c == null || !colleaguesOf(a).contains(c)) {
            return error(CompanyActions.NOT_FOUND, "No such colleague");
        }
        Set<String> favs = favorites.computeIfAbsent(a.userName, k -> new LinkedHashSet<>());
        if ("1".equals(p.get("favorite"))) {
            favs.add(c.openId);
        } else {
            favs.remove(c.openId);
        }
        return ok(new JSONObject().put("favorite", favs.contains(c.openId)));
    }

    /** Whether the person user_id follows other_id: {"following"}. */
    private JSONObject relation(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return signedOut();
        }
        BackendServer.Account u = byOpenId(p.get("user_id"));
        BackendServer.Account other = byOpenId(p.get("other_id"));
        if (u == null || other == null) {
            return error(CompanyActions.NOT_FOUND, "No such person");
        }
        return ok(new JSONObject().put("following",
                follows.getOrDefault(u.userName, Collections.<String>emptySet()).contains(other.openId)));
    }

    /** The signed-in account starts or stops following the person user_id; it can't follow itself. */
    private JSONObject setFollow(Map<String, String> p, boolean follow) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        BackendServer.Account u = byOpenId(p.get("user_id"));
        if (u == null || u == a) {
            return error(CompanyActions.REFUSED, "You can't follow this person");
        }
        Set<String> mine = follows.computeIfAbsent(a.userName, k -> new LinkedHashSet<>());
        if (follow) {
            mine.add(u.openId);
        } else {
            mine.remove(u.openId);
        }
        return ok(new JSONObject().put("following", follow)
                .put("user", showUser(p).getJSONObject("data").getJSONObject("user")));
    }

    BackendServer.Account byOpenId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** Makes the account a head of the department. */
    public static void addHead(BackendServer server, String deptId, String userName) {
        ContactActions a = byServer.get(server);
        synchronized (server) {
            a.heads.computeIfAbsent(deptId, k -> new LinkedHashSet<>()).add(userName);
        }
    }

    /** The department's id and those of all the departments under it. */
    private Set<String> subtree(String deptId) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(deptId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Dept d : depts.values()) {
                if (d.parentId != null && ids.contains(d.parentId)) {
                    grew |= ids.add(d.id);
                }
            }
        }
        return ids;
    }

    private JSONObject personJson(BackendServer.Account c) throws Exception {
        String[] placed = placements.get(c.userName);
        return new JSONObject().put("id", c.openId).put("name", c.name).put("hasOpened", 1)
                .put("photoUrl", prop(server, c, "avatar")).put("jobTitle", placed == null ? "" : placed[1]);
    }

    /**
     * One level of the signed-in account's (first) company: the root for an empty orgId or the
     * company's eid, else the department. Its heads, a page (after count, 20 at most) of the people
     * directly in it (at the root: those in no department), its sub-departments with the number of
     * people in each, and total, its heads and members (a department's; the root's people are in no department).
     */
    private JSONObject orgTree(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null || a.companies.isEmpty()) {
            return signedOut();
        }
        String eid = a.companies.get(0);
        String orgId = p.getOrDefault("orgId", "");
        boolean root = orgId.isEmpty() || orgId.equals(eid);
        Dept d = root ? null : deptOf(a, orgId);
        if (!root && d == null) {
            return error(CompanyActions.NOT_FOUND, "No such department");
        }
        String id = root ? null : d.id;
        JSONArray leaders = new JSONArray();
        List<BackendServer.Account> people = new ArrayList<>();
        Set<String> headNames = root ? Collections.<String>emptySet() : heads.getOrDefault(id, Collections.<String>emptySet());
        for (BackendServer.Account c : server.accounts.values()) {
            if (!c.companies.contains(eid)) {
                continue;
            }
            Dept placed = deptOf(c);
            boolean here = root ? placed == null || !eid.equals(placed.eid) : placed != null && placed.id.equals(id);
            if (headNames.contains(c.userName)) {
                leaders.put(personJson(c));
            } else if (here) {
                people.add(c);
            }
        }
        people.sort((x, y) -> x.name.compareToIgnoreCase(y.name));
        // count: the people the app has already, its heads included.
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("count", "0")) - leaders.length());
        JSONArray persons = new JSONArray();
        for (int i = from; i < people.size() && i < from + 20; i++) {
            persons.put(personJson(people.get(i)));
        }
        JSONArray children = new JSONArray();
        for (Dept c : depts.values()) {
            if (eid.equals(c.eid) && (root ? c.parentId == null : id.equals(c.parentId))) {
                Set<String> under = subtree(c.id);
                int n = 0;
                for (String[] placed : placements.values()) {
                    n += under.contains(placed[0]) ? 1 : 0;
                }
                children.put(new JSONObject().put("id", c.id).put("name", c.name).put("personCount", String.valueOf(n)));
            }
        }
        return ok(new JSONObject().put("id", root ? eid : d.id).put("name", root ? server.companies.get(eid).name : d.name)
                .put("parentId", root ? "" : d.parentId == null ? eid : d.parentId)
                .put("leaders", leaders).put("persons", persons).put("children", children)
                .put("total", leaders.length() + (root ? 0 : people.size())));
    }

    /** A department's name and its group chat's id ("" when it has none). */
    private JSONObject orgInfo(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return signedOut();
        }
        Dept d = deptOf(a, p.get("orgId"));
        if (d == null) {
            return error(CompanyActions.NOT_FOUND, "No such department");
        }
        return ok(new JSONObject().put("id", d.id).put("name", d.name).put("groupId", d.groupId == null ? "" : d.groupId));
    }
}
