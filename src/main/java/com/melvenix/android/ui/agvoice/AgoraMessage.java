package com.melvenix.android.ui.agvoice;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * A message sent to the meeting's channel, as JSON: type 0 from the organizer to everyone
 * ("quit", "disablemic", "fileShare", "fileShareFinished"), type 1 about its sender ("muteself",
 * "unmuteself"); a shared file carries its access code and server.
 */
public class AgoraMessage {
    private String id = UUID.randomUUID().toString();
    private String content;
    private int type;
    private String createBy;
    private long createTime;
    private String accessCode;
    private String serverHost;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The message in the JSON, or an empty one when the text is no such message. */
    public static AgoraMessage fromJson(String json) {
        AgoraMessage am = null;
        try {
            am = new Gson().fromJson(json, AgoraMessage.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return am != null ? am : new AgoraMessage();
    }
}
