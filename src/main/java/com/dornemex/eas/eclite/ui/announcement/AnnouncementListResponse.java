/*
 * Decodes the server's JSON body into a list of announcements and a hasMore flag. The list starts
 * empty and is filled only by decodeBody.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of announcements, and whether more follow.
 */
public class AnnouncementListResponse extends Response {

    private final List<Announcement> announcements = new ArrayList<>();
    private boolean hasMore;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // A body with no data object leaves the list empty and hasMore false.
        if (data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("list");
        // A missing list array adds nothing but hasMore is still read. An element that is not an
        // object makes getJSONObject throw out of decodeBody.
        for (int i = 0; list != null && i < list.length(); i++) {
            announcements.add(Announcement.parse(list.getJSONObject(i)));
        }
        hasMore = data.optBoolean("hasMore");
    }

    public List<Announcement> getAnnouncements() {
        // Returns the live list, not a copy.
        return announcements;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
