package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Starts (status 1) or closes (status 0) a group's voice meeting on the server; closing names
 * the meeting's channel. The answer is a LightButtonListener.
 */
public class BackHintListener extends Request {

    private String groupId;
    private String channelId;
    private int status;

    @Override
    public Pair[] getParams() {
        return Pair.p("openToken", HttpSettings.openToken).p("groupId", groupId).p("channelId", channelId)
                .p("status", status).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "group/mcall");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
