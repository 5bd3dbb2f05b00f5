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

    /** Whom each account follows: account name to openIds, in the order followed. */
    final Map<String, Set<String>> follows = new HashMap<>();

    private ContactActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ContactActions a = new ContactActions(server);
        byServer.put(server, a);
        server.on("user/props", a::updateProps);
        server.on("person/nickname", a::setNickname);
        server.on("network/notices", a::networkNotices);
        server.on("group/dept/create", a::createDeptGroup);
        server.on("relation/focus", p -> a.relations(p, true));
        server.on("relation/followers", p -> a.relations(p, false));
        server.on("group/dept/bind", a::bindDeptGroup);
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

    private BackendServer.Account byOpenId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }
}
