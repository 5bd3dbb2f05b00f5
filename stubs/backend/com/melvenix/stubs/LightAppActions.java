package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in's actions for light apps' bridge calls: tickets that let an app know the user,
 * whether a person may use an app, the limits pages set, the company's admins, and the cloud app
 * store (the companies that have it and its page under /lightapp-store/).
 */
public class LightAppActions {

    static final int NOT_SIGNED_IN = 401;

    private final BackendServer server;
    /** Tickets given out: ticket to "account name/eid/appid". */
    private final Map<String, String> tickets = new HashMap<>();
    /** The apps each company's members may use, by eid: app ids. An app with no entry is open to all. */
    private final Map<String, Set<String>> restricted = new HashMap<>();
    /** Who may use a restricted app: "eid/appid" to open ids. */
    private final Map<String, Set<String>> allowed = new HashMap<>();
    /** Each third-party app's secret, made when first asked for. */
    private final Map<String, String> secrets = new HashMap<>();
    /** The third-party apps each account added: account name to app ids. */
    private final Map<String, Set<String>> added = new HashMap<>();
    /** The limit each account last set. */
    private final Map<String, String> limits = new HashMap<>();
    /** The companies that have the cloud app store, by eid. */
    private final Set<String> stores = new LinkedHashSet<>();
    /** The store's apps: id, name, icon (under the server's address) and address. */
    private final String[][] storeApps;

    private LightAppActions(BackendServer server) {
        this.server = server;
        storeApps = new String[][]{
                {"30001", "Ledger", "icons/ledger.png", server.pages() + "ledger/index.html"},
                {"30002", "Timesheets", "icons/timesheets.png", server.pages() + "timesheets/index.html"}};
    }

    static void register(BackendServer server) {
        LightAppActions a = new LightAppActions(server);
        server.on("openaccess/user/getlightappticket", a::ticket);
        server.on("openaccess/lightapp/isauth", a::isAuth);
        server.on("openaccess/lightapp/limit", a::limit);
        server.on("openaccess/company/admins", a::admins);
        server.on("openaccess/app/secret", a::secret);
        server.on("openaccess/app/add", a::addApp);
        server.onPath("pages/", LightAppActions::page);
        server.onPath("lightapp-store/", a::store);
        byServer.put(server, a);
    }

    private static final Map<BackendServer, LightAppActions> byServer = new HashMap<>();

    /** Lets only the named accounts (by account name) of the company use the app. */
    public static void restrictApp(BackendServer server, String companyName, String appId, String... userNames) {
        LightAppActions a = byServer.get(server);
        synchronized (server) {
            String eid = server.addCompany(companyName).eid;
            a.restricted.computeIfAbsent(eid, k -> new LinkedHashSet<>()).add(appId);
            Set<String> openIds = a.allowed.computeIfAbsent(eid + "/" + appId, k -> new LinkedHashSet<>());
            for (String userName : userNames) {
                openIds.add(server.accounts.get(userName).openId);
            }
        }
    }

    /** Gives the company the cloud app store. */
    public static void openStore(BackendServer server, String companyName) {
        synchronized (server) {
            byServer.get(server).stores.add(server.addCompany(companyName).eid);
        }
    }

    /** The store page's address for a company that has the store (the auth's appstoreurl), else "". */
    static String storeUrl(BackendServer server, String eid) {
        return byServer.get(server).stores.contains(eid) ? server.pages().replace("pages/", "lightapp-store/AppList") : "";
    }

    /** A new ticket for the signed-in member and the app. */
    private JSONObject ticket(Map<String, String> p) throws Exception {
        BackendServer.Account a = member(p);
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String appid = p.get("appid");
        if (appid == null || appid.trim().isEmpty()) {
            return error(1000, "No app named");
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, a.userName + "/" + p.get("eid") + "/" + appid);
        return ok(new JSONObject().put("ticket", ticket));
    }

    /** Whether the person may use the app in the signed-in account's company. */
    private JSONObject isAuth(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String appId = p.get("appId");
        String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        Set<String> apps = restricted.get(eid);
        boolean auth = apps == null || !apps.contains(appId)
                || allowed.get(eid + "/" + appId).contains(p.get("personId"));
        return ok(new JSONObject().put("appId", appId).put("isAuth", auth));
    }

    /** Keeps the limit the page set for the account; answers the one it replaced. */
    private JSONObject limit(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String limit = p.get("limit");
        if (limit == null || limit.isEmpty()) {
            return error(1000, "No limit given");
        }
        String previous = limits.put(a.userName, limit);
        return ok(new JSONObject().put("limit", limit).put("previous", previous == null ? "" : previous));
    }

    /** The open ids of the company's managers, comma separated. */
    private JSONObject admins(Map<String, String> p) throws Exception {
        BackendServer.Account a = member(p);
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        StringBuilder ids = new StringBuilder();
        for (BackendServer.Account other : server.accounts.values()) {
            if (other.companies.contains(p.get("eid")) && CompanyActions.isManager(server, other, p.get("eid"))) {
                ids.append(ids.length() == 0 ? "" : ",").append(other.openId);
            }
        }
        return ok(new JSONObject().put("adminOpenIds", ids.toString()));
    }

    /** The app's secret, for a signed-in account that is about to add it. */
    private JSONObject secret(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String appId = p.get("appId");
        if (appId == null || appId.isEmpty()) {
            return error(1000, "No app named");
        }
        String secret = secrets.computeIfAbsent(appId, k -> UUID.randomUUID().toString());
        return ok(new JSONObject()).put("data", secret);
    }

    /** Adds the app to the account's apps, when its secret is the one given out. */
    private JSONObject addApp(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(NOT_SIGNED_IN, "Please sign in again");
        }
        String appId = p.get("appId");
        if (appId == null || secrets.get(appId) == null || !secrets.get(appId).equals(p.get("appSecret"))) {
            return error(1003, "The app's secret is wrong");
        }
        Set<String> mine = added.computeIfAbsent(a.userName, k -> new LinkedHashSet<>());
        mine.add(appId);
        return ok(new JSONObject().put("appId", appId).put("count", mine.size()));
    }

    /** The signed-in account when it belongs to the company the request names, else null. */
    private BackendServer.Account member(Map<String, String> p) {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        return a == null || !a.companies.contains(p.get("eid")) ? null : a;
    }

    /**
     * The store page: its apps, each with an Add button; its script asks the bridge (xuntong:
     * addresses, answered through XuntongJSBridge.handleMessageFromXT) which apps the device keeps
     * (getExistApps), marks those added and offers Open for them (openCloudApp), and adds one with
     * addCloudApp.
     */
    private void store(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        StringBuilder html = new StringBuilder("<html><head><title>App store</title></head><body><ul>");
        org.json.JSONArray apps = new org.json.JSONArray();
        for (String[] app : storeApps) {
            html.append("<li>").append(app[1]).append(" <button id=\"add-").append(app[0])
                    .append("\" onclick=\"add('").append(app[0]).append("')\">Add</button> <button id=\"open-")
                    .append(app[0]).append("\" hidden onclick=\"call('openCloudApp', {appId: '").append(app[0])
                    .append("'})\">Open</button></li>");
            apps.put(new JSONObject(Map.of("appId", app[0], "appName", app[1], "appIcoUri", app[2], "appAddress", app[3])));
        }
        html.append("</ul><script>var apps = ").append(apps).append(";\n")
                .append("var calls = {}, next = 1;\n")
                .append("window.XuntongJSBridge = {handleMessageFromXT: function (id, answer) {"
                        + " var done = calls[id]; delete calls[id]; if (done) done(answer); }};\n")
                .append("function call(method, params, done) { var id = next++; calls[id] = done;"
                        + " var frame = document.createElement('iframe'); frame.style.display = 'none';"
                        + " frame.src = 'xuntong:' + method + ':' + id + ':' + encodeURIComponent(JSON.stringify(params));"
                        + " document.body.appendChild(frame); }\n")
                .append("function added(id) { var b = document.getElementById('add-' + id);"
                        + " if (b) { b.disabled = true; b.textContent = 'Added'; }"
                        + " var o = document.getElementById('open-' + id); if (o) o.hidden = false; }\n")
                .append("function add(id) { apps.forEach(function (app) { if (app.appId == id)"
                        + " call('addCloudApp', app, function () { added(id); }); }); }\n")
                .append("call('getExistApps', {}, function (answer) { answer.data.appIds.forEach(added); });\n")
                .append("</script></body></html>");
        byte[] body = html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A light app's page: an HTML page titled with the app's folder and the page's name. */
    private static void page(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring("/pages/".length());
        String title = path.replace(".html", "").replace('/', ' ').trim();
        byte[] body = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
