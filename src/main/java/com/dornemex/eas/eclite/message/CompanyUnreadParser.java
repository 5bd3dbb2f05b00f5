package com.dornemex.eas.eclite.message;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the unread counts of the account's companies, kept as {"<eid>": count, ...}.
 */
public class CompanyUnreadParser {

    /** The unread count of one company. */
    public static class CompanyUnreadInfo {
        public String eid;
        public int unreadCount;
    }

    public static HashMap<String, CompanyUnreadInfo> parse(JSONObject json) {
        HashMap<String, CompanyUnreadInfo> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            CompanyUnreadInfo info = new CompanyUnreadInfo();
            info.eid = keys.next();
            info.unreadCount = json.optInt(info.eid);
            map.put(info.eid, info);
        }
        return map;
    }
}
