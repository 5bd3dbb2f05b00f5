package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A private-message thread: its id (the ids of its people joined by commas until the server gives
 * it one), subject, people, last message, unread count and whether it is pinned (priority > 0).
 */
public class DmThread implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String subject = "";
    public List<Contact> participants = new ArrayList<Contact>();
    public DirectMessage dm;
    public long unreadCount;
    public int priority;
    public long updateTime;

    public static DmThread fromJson(JSONObject o) {
        DmThread t = new DmThread();
        t.id = o.optString("id");
        t.subject = o.optString("subject");
        JSONArray people = o.optJSONArray("participants");
        for (int i = 0; people != null && i < people.length(); i++) {
            JSONObject p = people.optJSONObject(i);
            Contact c = new Contact();
            c.setId(p.optString("id"));
            c.setScreenName(p.optString("name"));
            t.participants.add(c);
        }
        JSONObject latest = o.optJSONObject("latest");
        if (latest != null) {
            t.dm = DirectMessage.fromJson(latest);
        }
        t.unreadCount = o.optLong("unreadCount");
        t.priority = o.optInt("priority");
        t.updateTime = o.optLong("updateTime");
        return t;
    }

    /** The thread kept in the row the cursor is at (its json column). */
    public static DmThread fromCursor(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("json")), DmThread.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The subject, or else the names of its people. */
    public String getShowTitle() {
        if (subject != null && subject.length() > 0) {
            return subject;
        }
        StringBuilder sb = new StringBuilder();
        for (Contact c : participants) {
            sb.append(sb.length() > 0 ? "、" : "").append(c.getScreenName());
        }
        return sb.toString();
    }

    /** The ids of its people other than the user, joined by commas. */
    public String getParticipantIds(String myId) {
        StringBuilder sb = new StringBuilder();
        for (Contact c : participants) {
            if (!c.id.equals(myId)) {
                sb.append(sb.length() > 0 ? "," : "").append(c.id);
            }
        }
        return sb.toString();
    }

    /** The thread as a row of the message list, filling the given item when there is one. */
    public SessionItem convertToMessage(SessionItem item) {
        if (item == null) {
            item = new SessionItem();
        }
        item.mMessageServiceID = id;
        item.mName = getShowTitle();
        item.mText = dm == null ? "" : dm.text;
        long time = dm != null && dm.created_at > 0 ? dm.created_at : updateTime;
        item.mUpdateTime = new Date(time);
        item.mTipNum = unreadCount;
        item.mPriority = priority;
        return item;
    }
}
