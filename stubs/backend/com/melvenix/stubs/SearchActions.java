package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;
import static com.melvenix.stubs.CompanyActions.NOT_FOUND;
import static com.melvenix.stubs.CompanyActions.NOT_SIGNED_IN;
import static com.melvenix.stubs.CompanyActions.REFUSED;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The stand-in's colleague labels and searches: each account keeps its own labels (a name and the
 * open ids of its members); the contact search can narrow to one label; each company has the
 * kinds of results its search offers (all, unless set).
 */
public class SearchActions {

    private static final Map<BackendServer, SearchActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, SearchActions>());
    private static final int PAGE = 20;

    static class Label {
        String id;
        String owner;
        String name;
        final Set<String> members = new LinkedHashSet<>();
    }

    private final BackendServer server;
    /** The labels by id, in the order they were made. */
    private final Map<String, Label> labels = new LinkedHashMap<>();
    private int lastId;
    /** The kinds each company's search leaves out: eid to kinds ("contacts", "groups", "files"). */
    private final Map<String, Set<String>> hiddenKinds = new LinkedHashMap<>();

    private SearchActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        SearchActions a = new SearchActions(server);
        byServer.put(server, a);
        server.on("label/list", a::list);
        server.on("label/members", a::members);
        server.on("label/save", a::save);
        server.on("label/delete", a::delete);
        server.on("contact/search", a::searchContacts);
        server.on("search/filter", a::filter);
        server.on("search/count", a::count);
    }

    /** Leaves the kind of results out of the company's search. */
    public static void hideKind(BackendServer server, String companyName, String kind) {
        SearchActions a = byServer.get(server);
        synchronized (a) {
            a.hiddenKinds.computeIfAbsent(server.addCompany(companyName).eid, k -> new LinkedHashSet<>()).add(kind);
        }
    }

    /** The kinds of results the search of the account's company offers. */
    private synchronized JSONObject filter(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Set<String> hidden = hiddenKinds.getOrDefault(me.companies.isEmpty() ? "" : me.companies.get(0),
                Collections.<String>emptySet());
        JSONObject data = new JSONObject();
        for (String kind : new String[]{"contacts", "groups", "files"}) {
            data.put(kind, !hidden.contains(kind));
        }
        return ok(data);
    }

    /** Gives the account a label with the members (account names); answers its id. */
    public static String addLabel(BackendServer server, String owner, String name, String... members) {
        SearchActions a = byServer.get(server);
        synchronized (a) {
            Label l = a.newLabel(owner, name);
            for (String m : members) {
                l.members.add(server.accounts.get(m).openId);
            }
            return l.id;
        }
    }

    /** The names of the account's labels, in order. */
    public static List<String> labelNames(BackendServer server, String owner) {
        List<String> names = new ArrayList<>();
        for (Label l : byServer.get(server).labels.values()) {
            if (l.owner.equals(owner)) {
                names.add(l.name);
            }
        }
        return names;
    }

    /** The open id of the account with the name. */
    public static String openIdOf(BackendServer server, String name) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.name.equals(name)) {
                return a.openId;
            }
        }
        return null;
    }

    /** The names of the label's members. */
    public static List<String> memberNames(BackendServer server, String labelId) {
        List<String> names = new ArrayList<>();
        Label l = byServer.get(server).labels.get(labelId);
        for (String openId : l == null ? Collections.<String>emptySet() : l.members) {
            names.add(byOpenId(server, openId).name);
        }
        return names;
    }

    private Label newLabel(String owner, String name) {
        Label l = new Label();
        l.id = "t" + (++lastId);
        l.owner = owner;
        l.name = name;
        labels.put(l.id, l);
        return l;
    }

    private static BackendServer.Account byOpenId(BackendServer server, String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject person(BackendServer.Account a) throws Exception {
        BackendServer.Company c = a.companies.isEmpty() ? null : server.companies.get(a.companies.get(0));
        return new JSONObject().put("id", a.openId).put("name", a.name).put("phone", a.phone)
                .put("company", c == null ? "" : c.name);
    }

    /** The signed-in account's label of the id, or null. */
    private Label own(BackendServer.Account me, String id) {
        Label l = id == null ? null : labels.get(id);
        return l != null && l.owner.equals(me.userName) ? l : null;
    }

    /** A page (from 0) of the account's labels with their member counts. */
    private synchronized JSONObject list(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", String.valueOf(PAGE)));
        int from = Integer.parseInt(p.getOrDefault("page", "0")) * size;
        JSONArray list = new JSONArray();
        int i = 0;
        for (Label l : labels.values()) {
            if (l.owner.equals(me.userName) && i++ >= from && list.length() < size) {
                list.put(new JSONObject().put("id", l.id).put("name", l.name).put("count", l.members.size()));
            }
        }
        return ok(new JSONObject().put("list", list).put("hasMore", i > from + list.length()));
    }

    /** A page (from 0) of the label's members. */
    private synchronized JSONObject members(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Label l = own(me, p.get("tagId"));
        if (l == null) {
            return error(NOT_FOUND, "No such label");
        }
        List<String> ids = new ArrayList<>(l.members);
        int from = Math.min(Integer.parseInt(p.getOrDefault("page", "0")) * PAGE, ids.size());
        JSONArray list = new JSONArray();
        for (String openId : ids.subList(from, Math.min(from + PAGE, ids.size()))) {
            BackendServer.Account a = byOpenId(server, openId);
            if (a != null) {
                list.put(person(a));
            }
        }
        return ok(new JSONObject().put("list", list));
    }

    /**
     * Makes a label (no tagId) or renames one, adds the members given (personIds) and takes off
     * those removed (removedIds).
     */
    private synchronized JSONObject save(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(REFUSED, "The label needs a name");
        }
        String tagId = p.get("tagId");
        Label l = tagId == null || tagId.isEmpty() ? null : own(me, tagId);
        if (tagId != null && !tagId.isEmpty() && l == null) {
            return error(NOT_FOUND, "No such label");
        }
        for (Label other : labels.values()) {
            if (other != l && other.owner.equals(me.userName) && other.name.equals(name)) {
                return error(REFUSED, "A label of this name exists");
            }
        }
        if (l == null) {
            l = newLabel(me.userName, name);
        }
        l.name = name;
        JSONArray add = new JSONArray(p.getOrDefault("personIds", "[]"));
        for (int i = 0; i < add.length(); i++) {
            if (byOpenId(server, add.getString(i)) != null) {
                l.members.add(add.getString(i));
            }
        }
        JSONArray removed = new JSONArray(p.getOrDefault("removedIds", "[]"));
        for (int i = 0; i < removed.length(); i++) {
            l.members.remove(removed.getString(i));
        }
        return ok(new JSONObject().put("id", l.id).put("name", l.name).put("count", l.members.size()));
    }

    /** Deletes the label; its members stay colleagues. */
    private synchronized JSONObject delete(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        Label l = own(me, p.get("tagId"));
        if (l == null) {
            return error(NOT_FOUND, "No such label");
        }
        labels.remove(l.id);
        return ok(new JSONObject().put("id", l.id));
    }

    /**
     * The colleagues (people of the account's companies) whose name or phone holds the keyword,
     * only the members of the label when a tagId is given, 20 from the start offset.
     */
    private synchronized JSONObject searchContacts(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String tagId = p.getOrDefault("tagId", "");
        Label l = tagId.isEmpty() ? null : own(me, tagId);
        if (!tagId.isEmpty() && l == null) {
            return error(NOT_FOUND, "No such label");
        }
        List<JSONObject> found = colleagues(me, l, p.getOrDefault("keyword", ""));
        Collections.sort(found, (x, y) -> x.optString("name").compareTo(y.optString("name")));
        int from = Math.min(Integer.parseInt(p.getOrDefault("start", "0")), found.size());
        int to = Math.min(from + PAGE, found.size());
        return ok(new JSONObject().put("list", new JSONArray(found.subList(from, to))).put("total", found.size()));
    }

    /** The colleagues of the account (in the label, when given) whose name or phone holds the keyword. */
    private List<JSONObject> colleagues(BackendServer.Account me, Label l, String keyword) throws Exception {
        keyword = keyword.toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (BackendServer.Account other : server.accounts.values()) {
            boolean colleague = false;
            for (String eid : other.companies) {
                colleague |= me.companies.contains(eid);
            }
            if (other != me && colleague && (l == null || l.members.contains(other.openId))
                    && (other.name.toLowerCase().contains(keyword) || other.phone.contains(keyword))) {
                found.add(person(other));
            }
        }
        return found;
    }

    /** How many colleagues the keyword finds (type 0, the only kind counted). */
    private synchronized JSONObject count(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        if (!"0".equals(p.get("type"))) {
            return error(REFUSED, "Only contacts are counted");
        }
        return ok(new JSONObject().put("count", colleagues(me, null, p.getOrDefault("keyword", "")).size()));
    }
}
