package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Publishes an announcement in a group: its title and text, under the session of the open token.
 */
public class PublishAnnouncementRequest extends Request {

    private String groupId;
    private String title;
    private String content;
    private String sessionId;

    public void fill(String groupId, String title, String content, String sessionId) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
        this.sessionId = sessionId;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("title", title).p("content", content).p("openToken", sessionId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/announcement/publish");
    }
}
