package com.dornemex.eas.eclite.domain;

import android.os.Bundle;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CurrentUser;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message on its way out: the chat (groupId, or toUserId for a first one-to-one message), its
 * kind and text, its parameters (JSON) and the local file it carries (oriPath, or the bundle's
 * "Voice" and "BigImg" paths, which GroupEventManager uploads before sending).
 */
public class SendMessageItem {

    public String msgId;
    public String groupId;
    public String toUserId;
    public String publicId;
    public int msgType;
    public String content;
    /** The parameters' JSON (file name, size, picture size, location, ...). */
    public String param;
    public int msgLen;
    /** The local file sent with the message. */
    public String oriPath;
    public int isGif;
    public boolean traceless;
    /** A file or video that is uploaded (UploadRequestFactory) before the message is sent. */
    public boolean msgType_disk_file_share;
    /** The message this one replies to, and how the server notifies of it. */
    public String replyMsgId;
    public int notifyType;

    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The message as the chat's list and store keep it: sent by this user, sending (status 0),
     * with the local file and the picture's size choice in its parameters. Fills into when given.
     */
    public ChatMessage changeToRec(ChatMessage into) {
        ChatMessage m = into == null ? new ChatMessage() : into;
        m.msgId = msgId;
        m.groupId = groupId;
        m.fromUserId = CurrentUser.get().id;
        m.msgType = msgType;
        m.content = content;
        m.msgLen = msgLen;
        m.isGif = isGif;
        m.direction = 1;
        m.status = 0;
        m.notifyType = notifyType;
        m.sourceMsgId = replyMsgId;
        m.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try {
            JSONObject json = param == null || param.isEmpty() ? new JSONObject() : new JSONObject(param);
            if (oriPath != null) {
                json.put("localPath", oriPath);
            }
            if (bundle.containsKey("isOriginImage")) {
                json.put("isOriginImage", bundle.getInt("isOriginImage"));
            }
            m.paramJson = json.length() == 0 ? param : json.toString();
        } catch (Exception e) {
            m.paramJson = param;
        }
        m.param = MessageParam.parse(m.paramJson);
        return m;
    }

    /** A kept message of this user, to send again (a failed one): null for none. */
    public static SendMessageItem changeFromRecMessageItem(ChatMessage m) {
        if (m == null) {
            return null;
        }
        SendMessageItem s = new SendMessageItem();
        s.msgId = m.msgId;
        s.groupId = m.groupId;
        s.msgType = m.msgType;
        s.content = m.content;
        s.msgLen = m.msgLen;
        s.isGif = m.isGif;
        s.notifyType = m.notifyType;
        s.replyMsgId = m.sourceMsgId;
        s.param = m.paramJson;
        try {
            JSONObject json = new JSONObject(m.paramJson);
            s.oriPath = json.optString("localPath", null);
            if (json.has("isOriginImage")) {
                s.bundle.putInt("isOriginImage", json.optInt("isOriginImage"));
            }
        } catch (Exception e) {
            // No parameters: a text message.
        }
        s.msgType_disk_file_share = s.oriPath != null && (m.msgType == 8 || m.msgType == 20);
        if (s.oriPath != null && m.msgType == 3) {
            s.bundle.putString("Voice", s.oriPath);
        } else if (s.oriPath != null && (m.msgType == 4 || m.msgType == 11 || m.msgType == 14)) {
            s.bundle.putString("BigImg", s.oriPath);
        }
        return s;
    }
}
