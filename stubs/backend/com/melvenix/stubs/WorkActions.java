package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's app center and timeline actions: each company's apps and the apps each account
 * added; statuses, their comments, likes and forwards, topics, votes and tags.
 */
class WorkActions {

    /** An app of a company's app center. */
    static class App {
        final String id;
        final String name;
        final String url;
        final String version;
        final String note;
        final List<String> classes;

        App(String id, String name, String url, String version, String note, List<String> classes) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.version = version;
            this.note = note;
            this.classes = classes;
        }

        JSONObject toJson() throws Exception {
            return new JSONObject().put("appId", id).put("appName", name).put("webURL", url)
                    .put("appLogo", "").put("appType", 1).put("portalType", 0)
                    .put("appClientVersion", version).put("appNote", note)
                    .put("appClasses", new JSONArray(classes));
        }
    }

    private final BackendServer server;
    /** Each company's apps by eid, made with the default catalogue when first asked for. */
    private final Map<String, Map<String, App>> companyApps = new HashMap<>();
    /** Who may see each company's apps, by "eid/appId": 1 the whole company (until changed), 0 the admins. */
    private final Map<String, Integer> openTypes = new HashMap<>();
    /** The apps each account added, by account name. */
    private final Map<String, Set<String>> userApps = new HashMap<>();

    private WorkActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        WorkActions a = new WorkActions(server);
        server.on("appcenter/list", a::appList);
        server.on("appcenter/search", a::appSearch);
        server.on("appcenter/addUserApp", a.onApp(a::addUserApp));
        server.on("appcenter/permission", a.onApp(a::permission));
        server.on("appcenter/setPermission", a.onApp(a::setPermission));
        TimelineActions.register(server);
    }

    private Map<String, App> appsOf(String eid) {
        String key = eid == null ? "" : eid;
        Map<String, App> apps = companyApps.get(key);
        if (apps == null) {
            apps = new LinkedHashMap<>();
            add(apps, new App("20001", "Approvals", server.pages() + "approval/list.html", "1.2.0",
                    "Ask for and give approvals", List.of("Office")));
            add(apps, new App("20002", "Reports", server.pages() + "report/index.html", "2.0.1",
                    "Daily and weekly reports", List.of("Office", "Management")));
            add(apps, new App("20003", "Expenses", server.pages() + "expense/index.html", "1.0.3",
                    "Claim expenses", List.of("Finance")));
            add(apps, new App("20004", "Notices", server.pages() + "notice/index.html", "1.1.0",
                    "The company's notices", List.of()));
            companyApps.put(key, apps);
        }
        return apps;
    }

    private static void add(Map<String, App> apps, App app) {
        apps.put(app.id, app);
    }

    /** The company's apps and the types they are listed under, in the order first met. */
    private JSONObject appList(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        Set<String> types = new LinkedHashSet<>();
        for (App app : appsOf(p.get("openEid")).values()) {
            list.put(app.toJson());
            types.addAll(app.classes);
        }
        return ok(new JSONObject().put("apps", list).put("types", new JSONArray(new ArrayList<>(types))));
    }

    /** The company's apps whose name holds the key, case aside. */
    private JSONObject appSearch(Map<String, String> p) throws Exception {
        String key = p.get("key");
        if (key == null || key.trim().isEmpty()) {
            return error(1000, "Nothing to search for");
        }
        JSONArray list = new JSONArray();
        for (App app : appsOf(p.get("eid")).values()) {
            if (app.name.toLowerCase().contains(key.trim().toLowerCase())) {
                list.put(app.toJson());
            }
        }
        return ok(new JSONObject().put("apps", list));
    }

    /** An action on one of the signed-in account's company's apps: the account and the app's id. */
    interface AppAction {
        JSONObject handle(Map<String, String> params, BackendServer.Account account, String eid, String appId)
                throws Exception;
    }

    /** Answers the action for the signed-in account and an app of its company; else the error. */
    private BackendServer.Action onApp(AppAction action) {
        return p -> {
            BackendServer.Account a = server.byToken(p.get("openToken"));
            if (a == null) {
                return error(401, "Please sign in again");
            }
            String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
            String appId = p.get("appId");
            if (appId == null || !appsOf(eid).containsKey(appId)) {
                return error(1001, "No such app");
            }
            return action.handle(p, a, eid, appId);
        };
    }

    /** Adds the app to the account's own apps. */
    private JSONObject addUserApp(Map<String, String> p, BackendServer.Account a, String eid, String appId)
            throws Exception {
        Set<String> mine = userApps.computeIfAbsent(a.userName, k -> new LinkedHashSet<>());
        if (!mine.add(appId)) {
            return error(1002, "The app is added already");
        }
        return ok(new JSONObject().put("appId", appId).put("count", mine.size()));
    }

    /** Who may see the app. */
    private JSONObject permission(Map<String, String> p, BackendServer.Account a, String eid, String appId)
            throws Exception {
        return ok(new JSONObject().put("openType", openTypes.getOrDefault(eid + "/" + appId, 1)));
    }

    private JSONObject setPermission(Map<String, String> p, BackendServer.Account a, String eid, String appId)
            throws Exception {
        int openType = "1".equals(p.get("openType")) ? 1 : 0;
        openTypes.put(eid + "/" + appId, openType);
        return ok(new JSONObject().put("openType", openType));
    }
}
