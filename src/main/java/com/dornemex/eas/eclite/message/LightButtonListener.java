package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/**
 * The server's answer about a group's voice meeting (BackHintListener): its channel, status,
 * start time, organizer and whether microphones start off. Error 101 means the user already
 * runs a meeting elsewhere; its data names that group and channel.
 */
public class LightButtonListener extends NetResponse {

    private String groupId;
    private String channelId;
    private int status;
    private long callStartTime;
    private String callOrganizer;
    private int micDisable;

    @Override
    protected void decodeData(JSONObject data) throws Exception {
        groupId = data.optString("groupId", null);
        channelId = data.optString("channelId", null);
        status = data.optInt("mCallStatus");
        callStartTime = data.optLong("mCallStartTime");
        callOrganizer = data.optString("mCallOrganizer", null);
        micDisable = data.optInt("micDisable");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getStatus() {
        return status;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public String getCallOrganizer() {
        return callOrganizer;
    }

    public int getMicDisable() {
        return micDisable;
    }
}
