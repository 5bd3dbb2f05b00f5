package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * The stand-in's profile actions: a person's details as their profile shows them, from the
 * accounts and the contact actions' data (properties, departments, favourites), or a public
 * account's (ChatActions' public accounts).
 */
public class ProfileActions {

    private final BackendServer server;

    private ProfileActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ProfileActions a = new ProfileActions(server);
        server.on("person/detail", a::detail);
    }

    /** The open id of the account, for tests. */
    public static String openIdOf(BackendServer server, String userName) {
        return server.accounts.get(userName).openId;
    }

    /**
     * The person personId (an open id): their name, picture, job, department and numbers, whether
     * they are the signed-in account's favourite (bit 1 of hasOpened), the ways to reach them
     * (type 4 the account's mobile, 1 other phones, 2 email) and their department.
     */
    private JSONObject detail(Map<String, String> p) throws Exception {
        BackendServer.Account me = server.byToken(p.get("openToken"));
        if (me == null) {
            return error(CompanyActions.NOT_SIGNED_IN, "Please sign in again");
        }
        JSONObject account = ChatActions.of(server).publicAccounts.get(p.get("personId"));
        if (account != null) {
            return ok(new JSONObject().put("person", account));
        }
        ContactActions c = ContactActions.of(server);
        BackendServer.Account u = c.byOpenId(p.get("personId"));
        if (u == null) {
            return error(CompanyActions.NOT_FOUND, "No such person");
        }
        boolean favourite = c.favorites.getOrDefault(me.userName, Collections.<String>emptySet()).contains(u.openId);
        ContactActions.Dept d = c.deptOf(u);
        String job = d == null ? "" : c.placements.get(u.userName)[1];
        JSONArray contacts = new JSONArray().put(contact(4, "Mobile", u.phone));
        JSONArray phones = new JSONArray();
        JSONArray mobiles = new JSONArray().put(u.phone);
        JSONArray emails = new JSONArray();
        String[][] kinds = {{"mobile", "1", "Mobile"}, {"telephone", "1", "Office"}, {"email", "2", "Work email"}};
        for (String[] k : kinds) {
            String value = ContactActions.prop(server, u, k[0]);
            if (!value.isEmpty()) {
                contacts.put(contact(Integer.parseInt(k[1]), k[2], value));
                ("email".equals(k[0]) ? emails : "mobile".equals(k[0]) ? mobiles : phones).put(value);
            }
        }
        JSONObject person = new JSONObject().put("id", u.openId).put("name", u.name)
                .put("photoUrl", ContactActions.prop(server, u, "avatar")).put("hasOpened", favourite ? 3 : 1)
                .put("jobTitle", job).put("department", d == null ? "" : d.name).put("defaultPhone", u.phone)
                .put("phone", phones).put("mobilePhone", mobiles).put("email", emails);
        JSONArray orgs = new JSONArray();
        if (d != null) {
            orgs.put(new JSONObject().put("orgName", server.companies.get(d.eid).name).put("departmentName", d.name)
                    .put("departmentId", d.id).put("jobTitle", job).put("partnerType", 0));
        }
        return ok(new JSONObject().put("person", person).put("contacts", contacts).put("orgInfos", orgs));
    }

    private static JSONObject contact(int type, String text, String value) throws Exception {
        return new JSONObject().put("type", type).put("text", text).put("value", value);
    }
}
