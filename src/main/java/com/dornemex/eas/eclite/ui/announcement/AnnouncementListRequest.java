/*
 * Describes the server call for one page of a group's announcements. setParams and setLastId store
 * values that getParams sends, and genMetaData sets the request type and action path.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * A page of a group's announcements, newest first, after the one of lastId when given.
 */
public class AnnouncementListRequest extends Request {

    private String groupId;
    private String openToken;
    private String lastId;

    /**
     * Must be called before sending; without it, groupId and openToken go out as null.
     */
    public void setParams(String groupId, String openToken) {
        this.groupId = groupId;
        this.openToken = openToken;
    }

    /**
     * The presenter passes null for the first page and the last shown id for later pages.
     */
    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    @Override
    public Pair[] getParams() {
        // All three pairs are always listed, including lastId when it is null.
        return Pair.p("groupId", groupId).p("openToken", openToken).p("lastId", lastId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/announcement/list");
    }
}
