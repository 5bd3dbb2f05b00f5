package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in's app actions: the mcloud auth that hands a signed-in account its company's
 * settings, and the addresses of light apps for the app's menus.
 */
class AppActions {

    static final int VERSION_LIMIT = 2;

    /** A light app: its id, name and address. */
    static class LightApp {
        final String id;
        final String name;
        final String url;

        LightApp(String id, String name, String url) {
            this.id = id;
            this.name = name;
            this.url = url;
        }
    }

    private final BackendServer server;
    /** The oldest app version the stand-in still serves, and the newest it offers. */
    private final String oldestVersion = "2.0.0";
    private final String newestVersion = "2.3.0";
    /** Each company's settings by eid, made with the defaults when first asked for. */
    private final Map<String, JSONObject> settings = new HashMap<>();
    /** Each company's EIP app id by eid. */
    private final Map<String, Integer> eipAppIds = new HashMap<>();
    /** Auth tokens given out: token to account name. */
    private final Map<String, String> authTokens = new HashMap<>();
    private final Map<String, LightApp> apps = new LinkedHashMap<>();
    /** Tickets given out with light app addresses: ticket to "mid/appid". */
    private final Map<String, String> tickets = new HashMap<>();
    private final Random random = new Random();

    private AppActions(BackendServer server) {
        this.server = server;
        addApp(new LightApp("101091520", "Workbench", server.pages() + "workbench/index.html"));
        addApp(new LightApp("10104", "Approvals", server.pages() + "approval/list.html"));
        addApp(new LightApp("10106", "Check-in", server.pages() + "checkin/index.html?from=menu"));
    }

    static void register(BackendServer server) {
        AppActions a = new AppActions(server);
        server.on("auth", a::auth);
        server.on("GetLightAppsParamURL.action", a::lightAppsParamUrl);
        server.on("GetLightAppURL.action", a::lightAppUrl);
        server.on("openaccess/portal/app", a::portalApp);
    }

    private void addApp(LightApp app) {
        apps.put(app.id, app);
    }

    /** The mcloud auth of the signed-in account, in its first company. */
    private JSONObject auth(Map<String, String> p) throws Exception {
        BackendServer.Account a = server.byToken(p.get("openToken"));
        if (a == null) {
            return error(401, "Please sign in again");
        }
        String version = p.get("appClientVersion");
        if (version != null && compareVersions(version, oldestVersion) < 0) {
            return error(VERSION_LIMIT, "Please update the app to version " + newestVersion)
                    .put("data", new JSONObject().put("newVersion", newestVersion));
        }
        String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        BackendServer.Company company = server.companies.get(eid);
        String customerName = company == null ? "" : company.name;
        String authToken = UUID.randomUUID().toString();
        authTokens.put(authToken, a.userName);
        settingsOf(eid).put("appstoreurl", LightAppActions.storeUrl(server, eid));
        Integer appId = eipAppIds.get(eid);
        if (appId == null) {
            appId = 10001 + eipAppIds.size();
            eipAppIds.put(eid, appId);
        }
        return ok(new JSONObject()
                .put("welcome", customerName.isEmpty() ? "Welcome, " + a.name : "Welcome to " + customerName)
                .put("url", eid.isEmpty() ? "" : "logo/" + eid + ".png")
                .put("security", 1000 + random.nextInt(9000))
                .put("customerName", customerName)
                .put("authToken", authToken)
                .put("params", settingsOf(eid))
                .put("appId", appId)
                .put("loginUser", a.userName)
                .put("instanceName", "melvenix-" + (eid.isEmpty() ? "personal" : eid)));
    }

    /** The company's settings, as the admin would have left them: the defaults until changed. */
    private JSONObject settingsOf(String eid) throws Exception {
        JSONObject s = settings.get(eid);
        if (s == null) {
            s = new JSONObject().put("invitation", "1").put("isDefaultHidePhone", "0")
                    .put("isNetworkOrgTreeInfo", 1).put("openGesturePassword", "0")
                    .put("openWaterMark", "1").put("canCancelMsgMin", 2)
                    .put("fileUploadMaxSize", 50).put("longConnEnable", "1")
                    .put("UrgentController", "1").put("fileShareEnable", "1")
                    .put("isShowPersonCount", "1").put("OECAccessAddress", "");
            if (!eid.isEmpty()) {
                // A company has voice meetings: their vendor id and the key its tokens are signed with.
                s.put("vendorid", "voice-" + eid).put("signkey", Long.toHexString(random.nextLong()));
            }
            settings.put(eid, s);
        }
        return s;
    }

    /**
     * The addresses of the asked light apps (appids, comma separated), each with a new ticket;
     * urlParam, when given, is the page to open in place of the app's own.
     */
    private JSONObject lightAppsParamUrl(Map<String, String> p) throws Exception {
        String appids = p.get("appids");
        if (appids == null || appids.trim().isEmpty()) {
            return error(1000, "No light app asked for");
        }
        String mid = p.getOrDefault("mid", "");
        String urlParam = p.get("urlParam");
        JSONArray list = new JSONArray();
        for (String id : appids.split(",")) {
            LightApp app = apps.get(id.trim());
            if (app == null) {
                continue;
            }
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, mid + "/" + app.id);
            String url = urlParam == null || urlParam.isEmpty() ? app.url : urlParam;
            url += (url.contains("?") ? "&" : "?") + "ticket=" + ticket;
            list.put(new JSONObject().put("appid", app.id).put("name", app.name).put("url", url));
        }
        return ok(new JSONObject().put("list", list));
    }

    /**
     * The address of one light app for the signed-in account, with a new ticket, its name and
     * the colours of its title bar and progress bar; urlParam, when given, is the page to open.
     */
    private JSONObject lightAppUrl(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return error(401, "Please sign in again");
        }
        LightApp app = apps.get(p.getOrDefault("appid", ""));
        if (app == null) {
            return error(1001, "No such light app");
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, p.getOrDefault("mid", "") + "/" + app.id);
        String urlParam = p.get("urlParam");
        String url = urlParam == null || urlParam.isEmpty() ? app.url : urlParam;
        url += (url.contains("?") ? "&" : "?") + "ticket=" + ticket;
        return ok(new JSONObject().put("appid", app.id).put("name", app.name).put("url", url)
                .put("titleBgColor", "#3CBAFF").put("prograssBarBgColor", "#46E7FF"));
    }

    /** The portal record of one light app, for a signed-in account. */
    private JSONObject portalApp(Map<String, String> p) throws Exception {
        if (server.byToken(p.get("openToken")) == null) {
            return error(401, "Please sign in again");
        }
        LightApp app = apps.get(p.getOrDefault("appId", ""));
        if (app == null) {
            return error(1001, "No such light app");
        }
        return ok(new JSONObject().put("appId", app.id).put("appName", app.name).put("webURL", app.url)
                .put("appType", 101));
    }

    /** Compares dotted versions part by part, as numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0;
            int v = i < y.length ? parse(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
