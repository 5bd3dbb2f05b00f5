package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import com.melvenix.stubs.ChatActions.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in's group and voice meeting actions: a group as it is now, starting and closing
 * its voice meeting (one running meeting per organizer), creating a group and adding people.
 * The groups are ChatActions' (the stand-in's one store of groups). People are the accounts,
 * by their openId.
 */
public class MeetingActions {

    static final int NOT_SIGNED_IN = 401;
    static final int NOT_A_MEMBER = 403;
    static final int NOT_FOUND = 404;
    /** The user already runs a meeting in another group. */
    static final int OTHER_MEETING = 101;

    private static final Map<BackendServer, MeetingActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, MeetingActions>());

    private final BackendServer server;
    /** The stand-in's one store of groups, ChatActions'. */
    private final Map<String, Group> groups;
    private int channels;

    private MeetingActions(BackendServer server) {
        this.server = server;
        this.groups = ChatActions.of(server).groups;
    }

    static void register(BackendServer server) {
        MeetingActions a = new MeetingActions(server);
        byServer.put(server, a);
        server.on("group/info", a::info);
        server.on("group/mcall", a::call);
        server.on("group/create", a::create);
        server.on("group/user/add", a::addUsers);
        server.on("person/info", a::persons);
    }

    /** Adds a group of the accounts (by user name), as creating it would; answers its id. */
    public static String addGroup(BackendServer server, String name, String... userNames) {
        return ChatActions.addGroup(server, name, userNames);
    }

    /** The person id (openId) of the account. */
    public static String personId(BackendServer server, String userName) {
        return server.accounts.get(userName).openId;
    }

    private BackendServer.Account byPersonId(String openId) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    private JSONObject toJson(Group g) throws Exception {
        JSONArray people = new JSONArray();
        for (String id : g.members) {
            BackendServer.Account a = byPersonId(id);
            people.put(new JSONObject().put("id", id).put("name", a == null ? "" : a.name));
        }
        return new JSONObject().put("groupId", g.id).put("groupName", g.name).put("groupType", g.type)
                .put("status", g.status).put("participant", people).put("mCallStatus", g.callStatus)
                .put("mCallStartTime", g.callStartTime).put("mCallOrganizer", g.callOrganizer)
                .put("channelId", g.channelId).put("micDisable", 0);
    }

    private JSONObject callJson(Group g) throws Exception {
        return new JSONObject().put("groupId", g.id).put("channelId", g.channelId)
                .put("mCallStatus", g.callStatus).put("mCallStartTime", g.callStartTime)
                .put("mCallOrganizer", g.callOrganizer).put("micDisable", 0);
    }

    /** Why the request's account may not act on the request's group, or null when it may. */
    private JSONObject refusal(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Not signed in");
        }
        Group g = groups.get(p.get("groupId"));
        if (g == null) {
            return error(NOT_FOUND, "No such group");
        }
        if (!g.members.contains(me.openId)) {
            return error(NOT_A_MEMBER, "Not a member of the group");
        }
        return null;
    }

    private JSONObject info(Map<String, String> p) throws Exception {
        JSONObject refused = refusal(p);
        if (refused != null) {
            return refused;
        }
        return ok(new JSONObject().put("group", toJson(groups.get(p.get("groupId")))));
    }

    private JSONObject call(Map<String, String> p) throws Exception {
        JSONObject refused = refusal(p);
        if (refused != null) {
            return refused;
        }
        BackendServer.Account me = server.byToken(p.get("openToken"));
        Group g = groups.get(p.get("groupId"));
        if ("0".equals(p.get("status"))) {
            if (g.callStatus == 1 && !me.openId.equals(g.callOrganizer)) {
                return error(NOT_A_MEMBER, "Only the organizer closes the meeting");
            }
            g.callStatus = 0;
            g.channelId = null;
            return ok(callJson(g));
        }
        if (g.callStatus == 1) {
            return ok(callJson(g));
        }
        for (Group other : groups.values()) {
            if (other.callStatus == 1 && me.openId.equals(other.callOrganizer)) {
                return error(OTHER_MEETING, "You are running a voice meeting in " + other.name)
                        .put("data", callJson(other));
            }
        }
        g.callStatus = 1;
        g.callStartTime = System.currentTimeMillis();
        g.callOrganizer = me.openId;
        g.channelId = "ch" + (++channels) + "_" + g.id;
        // the group's message that its meeting started
        ChatActions.of(server).tellMembers(g, me);
        return ok(callJson(g));
    }


    private JSONObject create(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(NOT_SIGNED_IN, "Not signed in");
        }
        JSONArray ids = new JSONArray(p.get("userIds") == null ? "[]" : p.get("userIds"));
        List<String> members = new ArrayList<>(Collections.singletonList(me.openId));
        StringBuilder name = new StringBuilder(me.name);
        for (int i = 0; i < ids.length(); i++) {
            BackendServer.Account a = byPersonId(ids.getString(i));
            if (a == null) {
                return error(NOT_FOUND, "No such person");
            }
            if (!members.contains(a.openId)) {
                members.add(a.openId);
                name.append(", ").append(a.name);
            }
        }
        Group g = ChatActions.of(server).newGroup(name.toString(), members);
        return ok(new JSONObject().put("group", toJson(g)));
    }

    private JSONObject addUsers(Map<String, String> p) throws Exception {
        JSONObject refused = refusal(p);
        if (refused != null) {
            return refused;
        }
        Group g = groups.get(p.get("groupId"));
        JSONArray ids = new JSONArray(p.get("userIds") == null ? "[]" : p.get("userIds"));
        for (int i = 0; i < ids.length(); i++) {
            if (byPersonId(ids.getString(i)) == null) {
                return error(NOT_FOUND, "No such person");
            }
        }
        for (int i = 0; i < ids.length(); i++) {
            if (!g.members.contains(ids.getString(i))) {
                g.members.add(ids.getString(i));
            }
        }
        return ok(new JSONObject().put("group", toJson(g)));
    }

    /** The people of the ids that are accounts here: id and name. */
    private JSONObject persons(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return error(NOT_SIGNED_IN, "Not signed in");
        }
        JSONArray ids = new JSONArray(p.get("personIds") == null ? "[]" : p.get("personIds"));
        JSONArray people = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            BackendServer.Account a = byPersonId(ids.getString(i));
            if (a != null) {
                people.put(new JSONObject().put("id", a.openId).put("name", a.name));
            }
        }
        return ok(new JSONObject().put("persons", people));
    }
}
