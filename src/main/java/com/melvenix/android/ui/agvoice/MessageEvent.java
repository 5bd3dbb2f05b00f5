package com.melvenix.android.ui.agvoice;

/**
 * A channel message: one of ours sent (state 1) or not (state 0), or one received from a member
 * (channel, account, uid and the message).
 */
public class MessageEvent {
    private int state = -1;
    private String channelId;
    private String account;
    private int uid;
    private AgoraMessage am;

    public MessageEvent(int state, AgoraMessage am) {
        this.state = state;
        this.am = am;
    }

    public MessageEvent(String channelId, String account, int uid, String msg) {
        this.channelId = channelId;
        this.account = account;
        this.uid = uid;
        this.am = AgoraMessage.fromJson(msg);
    }

    /** The organizer's "quit", as when the meeting is found closed. */
    public static MessageEvent genQuitMessage(String organizer) {
        AgoraMessage am = new AgoraMessage();
        am.setContent("quit");
        am.setType(0);
        am.setCreateBy(organizer);
        am.setCreateTime(System.currentTimeMillis());
        return new MessageEvent(null, organizer, 0, am.toJson());
    }

    public int getState() {
        return state;
    }

    public String getAccount() {
        return account;
    }

    public AgoraMessage getAm() {
        return am;
    }

    private boolean isFromOrganizer(String content, String organizer) {
        return am != null && content.equals(am.getContent()) && organizer != null
                && organizer.equalsIgnoreCase(am.getCreateBy());
    }

    /** The organizer ended the meeting. */
    public boolean isQuit(String organizer) {
        return isFromOrganizer("quit", organizer);
    }

    /** The organizer muted everyone. */
    public boolean isDisableMic(String organizer) {
        return isFromOrganizer("disablemic", organizer);
    }

    public boolean isShareFileMsg() {
        return am != null && "fileShare".equals(am.getContent());
    }

    public boolean isFinishShare() {
        return am != null && "fileShareFinished".equals(am.getContent());
    }
}
