package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * One message of a chat, as screens opened from it receive it: its type, its text and, for
 * messages that carry a link or a light app, the JSON of their parameters.
 */
public class ChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msgId;
    public String groupId;
    public String fromUserId;
    public String nickname;
    /** "yyyy-MM-dd HH:mm:ss", as the server sends it. */
    public String sendTime;
    /** 0 sending, 1 sent, 2 failed; other values as the server gives them. */
    public int status;
    /** 1 for a message this user sent. */
    public int direction;
    /** A voice message's length in seconds. */
    public int msgLen;
    public int notifyType;
    public String sourceMsgId;

    /** The message's kind, as the server numbers it. */
    public int msgType;

    /** A to-do message's attachments: the first names its app or public account (appid, title, picUrl). */
    public java.util.List<MessageAttach> param;
    /** A to-do message's place in its list, as the server orders them. */
    public long score;
    /** A to-do message's status: "undo", "done" or "notify". */
    public String todoStatus;

    /** The message's text. */
    public String content;

    /** JSON of the link or light app the message carries (title, content, webpageUrl, ...). */
    public String paramJson;

    /** Set by the chat that opens the message when its group lets members pass messages on. */
    public boolean isCanShareFlag;

    /** Whether the message may be relayed to another chat. */
    public boolean ifCanRelay() {
        return isCanShareFlag;
    }
}
