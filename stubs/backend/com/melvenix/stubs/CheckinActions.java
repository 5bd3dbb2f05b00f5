package com.melvenix.stubs;

import static com.melvenix.stubs.BackendServer.error;
import static com.melvenix.stubs.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's check-in actions: each company's check points (add, save, delete, list, and the
 * Wi-Fi networks linked to them), sign-ins matched against those points, each account's sign-in
 * reminders and the company's feedback settings. Data lives in memory, per company.
 */
class CheckinActions {

    /** A check point of a company. */
    static class Point {
        String id;
        String name;
        String remark = "";
        String address;
        double lat;
        double lng;
        int offset;
        final List<String> wifiMacs = new ArrayList<>();

        JSONObject json() throws Exception {
            return new JSONObject().put("id", id).put("positionName", name)
                    .put("positionNameRemark", remark).put("address", address)
                    .put("lat", lat).put("lng", lng).put("offset", offset);
        }
    }

    private final BackendServer server;
    /** Check points by company eid, in the order they were added. */
    private final Map<String, Map<String, Point>> points = new HashMap<>();
    /** Sign-ins by account name. */
    private final Map<String, List<JSONObject>> signs = new HashMap<>();
    /** Reminders by account name: id to reminder. */
    private final Map<String, Map<String, JSONObject>> reminders = new HashMap<>();
    /** Attendance groups by company eid: name to {startTime, endTime}. */
    private final Map<String, Map<String, JSONObject>> groups = new HashMap<>();
    /** The groups each account shares its sign-ins with ("-1" for the whole company), by name. */
    private final Map<String, String> scopes = new HashMap<>();
    /** Uploaded files: id to their bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Feedback settings by company eid. */
    private final Map<String, JSONObject> feedback = new HashMap<>();
    private int lastId;

    private CheckinActions(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        CheckinActions a = new CheckinActions(server);
        server.on("attendance/point/list", a::listPoints);
        server.on("attendance/point/detail", a::pointDetail);
        server.on("attendance/point/save", a::savePoint);
        server.on("attendance/point/delete", a::deletePoint);
        server.on("attendance/wifi/detail", a::wifiDetail);
        server.on("attendance/wifi/relate", a::relateWifi);
        server.on("attendance/group/save", a::saveGroup);
        server.on("attendance/scope/groups", a::scopeGroups);
        server.on("attendance/scope/commit", a::commitScope);
        server.on("attachment/upload", a::upload);
        server.on("attendance/sign", a::sign);
        server.on("attendance/sign/list", a::signList);
        server.on("attendance/get/clockin_new_remind.json", a::getReminders);
        server.on("attendance/set/clockin_new_remind.json", a::setReminder);
        server.on("attendance/attendance-feedback-setting.json", a::feedbackSetting);
    }

    private BackendServer.Account account(Map<String, String> p) {
        return server.byToken(p.get("openToken"));
    }

    private Map<String, Point> points(BackendServer.Account a) {
        String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        return points.computeIfAbsent(eid, k -> new LinkedHashMap<>());
    }

    private static JSONObject signInAgain() throws Exception {
        return error(401, "Please sign in again");
    }

    private JSONObject listPoints(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        JSONArray list = new JSONArray();
        List<Point> all = new ArrayList<>(points(a).values());
        for (int i = start; i < all.size() && i < start + count; i++) {
            list.put(all.get(i).json());
        }
        return ok(new JSONObject().put("list", list).put("total", all.size()));
    }

    private JSONObject pointDetail(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        Point point = points(a).get(p.get("id"));
        return point == null ? error(404, "The check point no longer exists") : ok(point.json());
    }

    private JSONObject savePoint(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String name = p.getOrDefault("positionName", "").trim();
        if (name.isEmpty() || !p.containsKey("lat") || !p.containsKey("lng")) {
            return error(400, "A check point needs a name and a place");
        }
        String id = p.get("id");
        Point point = id == null || id.isEmpty() ? null : points(a).get(id);
        if (point == null) {
            point = new Point();
            point.id = "p" + (++lastId);
            points(a).put(point.id, point);
        }
        point.name = name;
        point.remark = p.getOrDefault("positionNameRemark", "");
        point.address = p.getOrDefault("address", "");
        point.lat = Double.parseDouble(p.get("lat"));
        point.lng = Double.parseDouble(p.get("lng"));
        point.offset = Integer.parseInt(p.getOrDefault("offset", "300"));
        return ok(point.json());
    }

    private JSONObject deletePoint(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        return points(a).remove(p.get("id")) == null ? error(404, "The check point no longer exists")
                : ok(new JSONObject());
    }

    /** The check point the Wi-Fi network is linked to; an empty answer when none is. */
    private JSONObject wifiDetail(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        for (Point point : points(a).values()) {
            if (point.wifiMacs.contains(p.get("mac"))) {
                return ok(point.json().put("ssid", p.get("ssid")));
            }
        }
        return ok(new JSONObject());
    }

    /** Links the network to the company's first check point. */
    private JSONObject relateWifi(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String mac = p.getOrDefault("mac", "");
        if (mac.isEmpty()) {
            return error(400, "No Wi-Fi network to link");
        }
        if (points(a).isEmpty()) {
            return error(404, "Add a check point first");
        }
        Point point = points(a).values().iterator().next();
        if (!point.wifiMacs.contains(mac)) {
            point.wifiMacs.add(mac);
        }
        return ok(point.json().put("ssid", p.get("ssid")));
    }

    /** The account's chat groups, and the scope its sign-ins are shared with now. */
    private JSONObject scopeGroups(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        JSONArray list = new JSONArray();
        for (ChatActions.Group g : ChatActions.of(server).groups.values()) {
            if (g.type == 2 && g.members.contains(a.openId)) {
                list.put(new JSONObject().put("groupId", g.id).put("groupName", g.name));
            }
        }
        return ok(new JSONObject().put("groups", list).put("scope", scopes.getOrDefault(a.userName, "-1")));
    }

    /** Shares the account's sign-ins with the groups of the comma list ("-1" for the company). */
    private JSONObject commitScope(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String scope = p.getOrDefault("scope", "");
        if (scope.isEmpty()) {
            return error(400, "Choose whom to share with");
        }
        for (String id : scope.split(",")) {
            ChatActions.Group g = ChatActions.of(server).groups.get(id);
            if (!"-1".equals(id) && (g == null || !g.members.contains(a.openId))) {
                return error(403, "You are not in that group");
            }
        }
        scopes.put(a.userName, scope);
        return ok(new JSONObject().put("scope", scope));
    }

    /** Keeps an uploaded file (its bytes in Base64 under "data") and answers its id. */
    private JSONObject upload(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        byte[] bytes = java.util.Base64.getDecoder().decode(p.getOrDefault("data", ""));
        if (bytes.length == 0) {
            return error(400, "The file is empty");
        }
        String id = "f" + (++lastId);
        files.put(id, bytes);
        return ok(new JSONObject().put("fileId", id).put("size", bytes.length));
    }

    /** Adds a fixed-shift attendance group; its hours must end after they start. */
    private JSONObject saveGroup(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String name = p.getOrDefault("name", "").trim();
        String start = p.getOrDefault("startTime", "");
        String end = p.getOrDefault("endTime", "");
        if (name.isEmpty() || !start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d")) {
            return error(400, "A group needs a name and working hours");
        }
        if (end.compareTo(start) <= 0) {
            return error(400, "Work must end after it starts");
        }
        String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        Map<String, JSONObject> mine = groups.computeIfAbsent(eid, k -> new LinkedHashMap<>());
        if (mine.containsKey(name)) {
            return error(409, "A group of that name exists");
        }
        JSONObject group = new JSONObject().put("name", name).put("startTime", start).put("endTime", end);
        mine.put(name, group);
        return ok(group);
    }

    /** Metres between two points on the earth's surface. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * Records a sign-in: within a check point's range (or on a Wi-Fi network linked to one) it
     * counts at that point, else outside all of them.
     */
    private JSONObject sign(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        double lat = Double.parseDouble(p.getOrDefault("lat", "0"));
        double lng = Double.parseDouble(p.getOrDefault("lng", "0"));
        if (lat == 0 && lng == 0) {
            return error(400, "No location to sign in at");
        }
        Point at = null;
        double nearest = Double.MAX_VALUE;
        String bssid = p.getOrDefault("bssid", "");
        for (Point point : points(a).values()) {
            double d = distance(lat, lng, point.lat, point.lng);
            boolean linked = !bssid.isEmpty() && point.wifiMacs.contains(bssid);
            if ((d <= point.offset || linked) && d < nearest) {
                at = point;
                nearest = d;
            }
        }
        List<JSONObject> list = signs.computeIfAbsent(a.userName, k -> new ArrayList<>());
        JSONObject sign = new JSONObject().put("id", "s" + (++lastId))
                .put("time", new SimpleDateFormat("HH:mm").format(new Date()))
                .put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("featureName", p.getOrDefault("featureName", ""))
                .put("address", p.getOrDefault("address", ""))
                .put("inRange", at != null)
                .put("pointName", at == null ? "" : at.name);
        list.add(sign);
        return ok(sign);
    }

    private JSONObject signList(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray list = new JSONArray();
        for (JSONObject sign : signs.getOrDefault(a.userName, new ArrayList<>())) {
            if (today.equals(sign.optString("day"))) {
                list.put(sign);
            }
        }
        return ok(new JSONObject().put("list", list));
    }

    private JSONObject getReminders(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        JSONArray list = new JSONArray();
        for (JSONObject r : reminders.getOrDefault(a.userName, new LinkedHashMap<>()).values()) {
            list.put(r);
        }
        return ok(new JSONObject().put("list", list));
    }

    /** type 0 adds a reminder, 1 saves over the one with the id, 2 deletes it. */
    private JSONObject setReminder(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        Map<String, JSONObject> mine = reminders.computeIfAbsent(a.userName, k -> new LinkedHashMap<>());
        int type = Integer.parseInt(p.getOrDefault("type", "0"));
        String id = p.get("id");
        if (type != 0 && (id == null || !mine.containsKey(id))) {
            return error(404, "The reminder no longer exists");
        }
        if (type == 2) {
            mine.remove(id);
            return ok(new JSONObject().put("id", id));
        }
        String time = p.getOrDefault("remindTime", "");
        if (!time.matches("\\d\\d:\\d\\d")) {
            return error(400, "A reminder needs a time");
        }
        if (type == 0) {
            id = "r" + (++lastId);
        }
        JSONObject r = new JSONObject().put("id", id).put("remindTime", time)
                .put("remind", Boolean.parseBoolean(p.getOrDefault("remind", "false")))
                .put("remindWeekDate", Integer.parseInt(p.getOrDefault("remindWeekDate", "0")));
        mine.put(id, r);
        return ok(r);
    }

    /** With a key and value, sets that setting; always answers the company's settings. */
    private JSONObject feedbackSetting(Map<String, String> p) throws Exception {
        BackendServer.Account a = account(p);
        if (a == null) {
            return signInAgain();
        }
        String eid = a.companies.isEmpty() ? "" : a.companies.get(0);
        JSONObject settings = feedback.computeIfAbsent(eid, k -> new JSONObject());
        if (!settings.has("isExceptionFeedbackOn")) {
            settings.put("isExceptionFeedbackOn", false).put("isOutWorkFeedbackOn", false)
                    .put("isBindPhoneOn", false);
        }
        String key = p.get("key");
        if (key != null) {
            if (!settings.has(key)) {
                return error(400, "No setting " + key);
            }
            if (!CompanyActions.isManager(server, a, eid)) {
                return error(403, "Only the company's managers may change this");
            }
            settings.put(key, Boolean.parseBoolean(p.get("value")));
        }
        return ok(new JSONObject(settings.toString()));
    }
}
