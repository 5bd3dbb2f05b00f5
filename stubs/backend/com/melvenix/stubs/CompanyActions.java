package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The stand-in's company (work circle) actions: creating a company, switching between an
 * account's companies, signing in with a token or as a team account, checking managers and
 * quitting a company.
 */
public class CompanyActions {

    static final int NOT_SIGNED_IN = 401;
    static final int NOT_FOUND = 404;
    static final int REFUSED = 3000;

    private static final Map<BackendServer, CompanyActions> byServer =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, CompanyActions>());

    private final BackendServer server;
    /** The managers of each company, by eid: account names. */
    private final Map<String, Set<String>> managers = new HashMap<>();
    /** The team accounts that each account may act as: account name to team account names. */
    private final Map<String, List<String>> teams = new HashMap<>();

    private CompanyActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        CompanyActions a = new CompanyActions(server);
        byServer.put(server, a);
        server.on("company/create", a::createCompany);
        server.on("company/member/name", a::setMemberName);
        server.on("company/switch", a::switchCompany);
        server.on("company/admin/check", a::checkManager);
        server.on("company/quit", a::quit);
        server.on("company/members", a::members);
        server.on("login/token", a::loginWithToken);
    }

    /** Lets the owner account act as the team account too; both must exist. */
    public static void addTeamAccount(BackendServer server, String owner, String teamAccount) {
        CompanyActions a = byServer.get(server);
        synchronized (server) {
            List<String> list = a.teams.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                a.teams.put(owner, list);
            }
            list.add(teamAccount);
        }
    }

    /** Makes the account a manager of its company of that name. */
    public static void addManager(BackendServer server, String userName, String companyName) {
        CompanyActions a = byServer.get(server);
        synchronized (server) {
            a.managersOf(server.addCompany(companyName).eid).add(userName);
        }
    }

    private Set<String> managersOf(String eid) {
        Set<String> set = managers.get(eid);
        if (set == null) {
            set = new LinkedHashSet<>();
            managers.put(eid, set);
        }
        return set;
    }

    private BackendServer.Account byPhone(String phone) {
        for (BackendServer.Account a : server.accounts.values()) {
            if (a.phone != null && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** Creates a company named companyName, with the phone's account as its first member and manager. */
    private JSONObject createCompany(Map<String, String> p) throws Exception {
        String name = p.getOrDefault("companyName", "").trim();
        if (name.isEmpty()) {
            return error(REFUSED, "Please enter the company name");
        }
        BackendServer.Account a = byPhone(p.get("phone"));
        if (a == null) {
            return error(NOT_FOUND, "No account with this phone number");
        }
        for (BackendServer.Company c : server.companies.values()) {
            if (c.name.equals(name)) {
                return error(REFUSED, "A company with this name already exists");
            }
        }
        BackendServer.Company c = server.addCompany(name);
        a.companies.add(c.eid);
        managersOf(c.eid).add(a.userName);
        return ok(new JSONObject().put("eid", c.eid).put("name", c.name));
    }

    /** Records the name the phone's account goes by, as a member of the company. */
    private JSONObject setMemberName(Map<String, String> p) throws Exception {
        BackendServer.Account a = byPhone(p.get("phone"));
        String eid = p.get("eid");
        if (a == null || eid == null || !a.companies.contains(eid)) {
            return error(NOT_FOUND, "You are not a member of this company");
        }
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return error(REFUSED, "Please enter your name");
        }
        a.name = name;
        return ok(new JSONObject().put("eid", eid).put("companyName", server.companies.get(eid).name));
    }

    /** Checks that the signed-in account belongs to the company it switches to. */
    private JSONObject switchCompany(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String eid = p.get("eid");
        JSONObject refusal = refusal(a, eid);
        if (refusal != null) {
            return refusal;
        }
        return ok(new JSONObject().put("eid", eid).put("openId", a.openId)
                .put("companyName", server.companies.get(eid).name));
    }

    /** The error for a request without a sign-in, or for a company the account is not in; else null. */
    private static JSONObject refusal(BackendServer.Account a, String eid) throws Exception {
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        if (eid == null || !a.companies.contains(eid)) {
            return error(REFUSED, "You are not a member of this work circle");
        }
        return null;
    }

    /** "1" when the account may leave the company as it is, "0" when it is its last manager. */
    private JSONObject checkManager(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String eid = p.get("eid");
        JSONObject refusal = refusal(a, eid);
        if (refusal != null) {
            return refusal;
        }
        Set<String> m = managersOf(eid);
        boolean lastManager = m.size() == 1 && m.contains(a.userName);
        return ok(new JSONObject().put("isAdmin", lastManager ? "0" : "1"));
    }

    /** The other members of the signed-in account's company. */
    private JSONObject members(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String eid = p.get("eid");
        if (a == null || eid == null || !a.companies.contains(eid)) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        JSONArray list = new JSONArray();
        for (BackendServer.Account other : server.accounts.values()) {
            if (other != a && other.companies.contains(eid)) {
                list.put(new JSONObject().put("openId", other.openId).put("name", other.name));
            }
        }
        return ok(new JSONObject().put("members", list));
    }

    /** Takes the account out of the company; its last manager must name new managers first. */
    private JSONObject quit(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        String eid = p.get("eid");
        JSONObject refusal = refusal(a, eid);
        if (refusal != null) {
            return refusal;
        }
        Set<String> m = managersOf(eid);
        String admins = p.getOrDefault("admins", "");
        for (String openId : admins.split(",")) {
            for (BackendServer.Account other : server.accounts.values()) {
                if (other.openId.equals(openId) && other.companies.contains(eid)) {
                    m.add(other.userName);
                }
            }
        }
        m.remove(a.userName);
        if (m.isEmpty() && managers.containsKey(eid) && hasOtherMembers(eid, a)) {
            return error(REFUSED, "Please name a new manager first");
        }
        a.companies.remove(eid);
        JSONArray left = new JSONArray();
        for (String other : a.companies) {
            left.put(new JSONObject().put("eid", other).put("name", server.companies.get(other).name));
        }
        return ok(new JSONObject().put("companies", left));
    }

    private boolean hasOtherMembers(String eid, BackendServer.Account a) {
        for (BackendServer.Account other : server.accounts.values()) {
            if (other != a && other.companies.contains(eid)) {
                return true;
            }
        }
        return false;
    }

    /** Signs in again, or as a team account, with an open token the server gave out. */
    private JSONObject loginWithToken(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "The sign-in has expired, please sign in again");
        }
        return ok(AccountActions.session(server, a, p.get("eid")));
    }

    /** The team accounts the account may act as, each with a fresh open token to sign in with. */
    private JSONArray teamAccounts(BackendServer.Account owner) throws Exception {
        JSONArray array = new JSONArray();
        List<String> list = teams.get(owner.userName);
        for (int i = 0; list != null && i < list.size(); i++) {
            BackendServer.Account team = server.accounts.get(list.get(i));
            String token = UUID.randomUUID().toString();
            server.tokens.put(token, team.userName);
            array.put(new JSONObject().put("name", team.name).put("openToken", token)
                    .put("openId", team.openId).put("photoUrl", "").put("status", "1"));
        }
        return array;
    }

    /** The team accounts of the account as the login answer lists them (see AccountActions.login). */
    static JSONArray teamAccountsOf(BackendServer server, BackendServer.Account owner) throws Exception {
        CompanyActions a = byServer.get(server);
        return a == null ? new JSONArray() : a.teamAccounts(owner);
    }

    /** Whether the account manages the company (see AccountActions.login). */
    static boolean isManager(BackendServer server, BackendServer.Account account, String eid) {
        CompanyActions a = byServer.get(server);
        return a != null && a.managersOf(eid).contains(account.userName);
    }
}
