/*
 * Builds the request that deletes one announcement. The constructor keeps the group and
 * announcement ids, getParams sends them with HttpSettings' openToken, and genMetaData sets the
 * endpoint path.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Deletes one of a group's announcements; only the group's managers may.
 */
public class DeleteAnnouncementRequest extends Request {

    private final String groupId;
    private final String announcementId;

    public DeleteAnnouncementRequest(String groupId, String announcementId) {
        this.groupId = groupId;
        this.announcementId = announcementId;
    }

    @Override
    public Pair[] getParams() {
        // The announcement id is sent under the key "id", and the parameters follow the order of
        // the chained p calls.
        return Pair.p("groupId", groupId).p("id", announcementId).p("openToken", HttpSettings.openToken).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/announcement/delete");
    }
}
