package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One private message: its server id (empty until sent), the local id it was made with, its
 * thread, sender, text, time and attachments. type bit 2 marks a voice message.
 */
public class DirectMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String temp_local_id = UUID.randomUUID().toString();
    public String thread_id = "";
    public String text = "";
    public long created_at;
    public int type;
    public String sender_id = "";
    public String sender_screen_name = "";
    public String recipient_screen_name = "";
    public boolean unread;
    /** How far the sending got: 1 sending, 2 sent, 3 failed (the session message's mMsgState). */
    public int sendDataProcessType;
    /** The files sent with it (a voice message's first one is its sound). */
    public java.util.ArrayList<Attachment2> attachments = new java.util.ArrayList<Attachment2>();

    /** The message a session row stands for, as it is stored. */
    public static DirectMessage fromCommonSession(SessionMessage session) {
        DirectMessage m = new DirectMessage();
        m.id = session.mServiceID == null ? "" : session.mServiceID;
        m.temp_local_id = session.mId;
        m.thread_id = session.mThreadId == null ? "" : session.mThreadId;
        m.text = session.mText == null ? "" : session.mText;
        m.created_at = session.mCreate;
        m.type = session.mAttachmentType;
        m.sender_id = session.mUser == null ? "" : session.mUser;
        m.sender_screen_name = session.mUserName == null ? "" : session.mUserName;
        m.unread = session.mUnread;
        m.sendDataProcessType = session.mMsgState;
        m.attachments.addAll(session.mAttachments);
        return m;
    }

    /**
     * The session row that shows this message (into the given one, or a new one when null); a
     * photo message's files are its photos, at their addresses.
     */
    public SessionMessage convertToSession(SessionMessage into) {
        SessionMessage s = into == null ? new SessionMessage() : into;
        s.mServiceID = id;
        s.mId = temp_local_id;
        s.mThreadId = thread_id;
        s.mText = text;
        s.mCreate = created_at;
        s.mAttachmentType = type;
        s.mUser = sender_id;
        s.mUserName = sender_screen_name;
        s.mUnread = unread;
        s.mMsgState = sendDataProcessType;
        s.mType = sender_id.equals(com.dornemex.eas.eclite.model.CurrentUser.get().id)
                ? SessionMessage.MessageType.MINE : SessionMessage.MessageType.OTHER;
        s.mAttachments = new java.util.ArrayList<Attachment2>(attachments);
        s.mPhotos = new java.util.ArrayList<ru.truba.touchgallery.a.PhotoInfo>();
        for (int i = 0; (type & 0x10) > 0 && i < attachments.size(); i++) {
            ru.truba.touchgallery.a.PhotoInfo photo = new ru.truba.touchgallery.a.PhotoInfo();
            photo.original_pic = attachments.get(i).getUrl();
            photo.fileId = attachments.get(i).getFileId();
            s.mPhotos.add(photo);
        }
        return s;
    }

    public static DirectMessage fromJson(JSONObject o) {
        DirectMessage m = new DirectMessage();
        m.id = o.optString("id");
        m.temp_local_id = o.optString("temp_local_id", m.temp_local_id);
        m.thread_id = o.optString("thread_id");
        m.text = o.optString("text");
        m.created_at = o.optLong("created_at");
        m.type = o.optInt("type");
        JSONObject sender = o.optJSONObject("sender");
        if (sender != null) {
            m.sender_id = sender.optString("id");
            m.sender_screen_name = sender.optString("name");
        }
        m.unread = o.optBoolean("unread");
        org.json.JSONArray files = o.optJSONArray("attachments");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject f = files.optJSONObject(i);
            m.attachments.add(new Attachment2(f.optString("fileId"), f.optString("fileName"), f.optString("url", null)));
        }
        m.sendDataProcessType = 2;
        return m;
    }

    /** The message of the server's answer to a send: {"message": {...}, "thread": {...}}. */
    public static DirectMessage constructDirectMessages(JSONObject data) throws com.melvenix.android.exception.WeiboException {
        JSONObject o = data == null ? null : data.optJSONObject("message");
        if (o == null) {
            throw new com.melvenix.android.exception.WeiboException(0, "no message in the answer");
        }
        return fromJson(o);
    }

    /** The thread of the server's answer to a send, or null when it sent none. */
    public static DmThread constructDirectMessageLion(JSONObject data) {
        JSONObject o = data == null ? null : data.optJSONObject("thread");
        return o == null ? null : DmThread.fromJson(o);
    }
}
