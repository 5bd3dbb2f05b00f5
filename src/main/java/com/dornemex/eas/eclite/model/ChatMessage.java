package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.domain.MessageParam;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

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

    /** A to-do message's place in its list, as the server orders them. */
    public long score;
    /** A to-do message's status: "undo", "done" or "notify". */
    public String todoStatus;

    /** The message's text. */
    public String content;

    /** JSON of the link or light app the message carries (title, content, webpageUrl, ...). */
    public String paramJson;

    /**
     * The entries of paramJson (pictures, files, emoji), read when the message is loaded; a to-do
     * message's first names its app or public account (appid, title, picUrl).
     */
    public List<MessageParam> param;

    /** 1 for a GIF picture. */
    public int isGif;

    /** A location message's place, from its parameters. */
    public String addressName;
    public double latitude;
    public double longitude;

    /** Set by the chat that opens the message when its group lets members pass messages on. */
    public boolean isCanShareFlag;

    /** Whether the message may be relayed to another chat. */
    public boolean ifCanRelay() {
        return isCanShareFlag;
    }

    /** A picture sent at its full size (its parameters' isOriginImage is 1). */
    public boolean isOriginal() {
        try {
            return paramJson != null && new JSONObject(paramJson).optInt("isOriginImage") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** What a reply quotes of this message: its text, or the kind of message it is. */
    public String getSendReplySummary() {
        int kind;
        switch (msgType) {
            case 2:
                return content == null ? "" : content.length() > 50 ? content.substring(0, 50) : content;
            case 3:
                kind = R.string.reply_summary_voice;
                break;
            case 4:
                kind = R.string.reply_summary_image;
                break;
            case 8:
            case 20:
                kind = R.string.reply_summary_file;
                break;
            case 11:
                kind = R.string.reply_summary_location;
                break;
            default:
                kind = R.string.reply_summary_message;
                break;
        }
        return MelvenixApplication.getContext().getString(kind);
    }

    /** The hint of the message box while replying to this message. */
    public String getReplyHint() {
        return MelvenixApplication.getContext().getString(R.string.reply_hint, nickname == null ? "" : nickname);
    }
}
