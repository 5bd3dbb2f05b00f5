package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One row of a private-message session as the screen shows it: its local and server ids, time,
 * text, whose it is, the send state (1 sending, 2 sent, 3 failed) and its attachments.
 * mAttachmentType bits: 2 voice, 4 files, 8 other, 0x10 photos, 0x20 a location.
 */
public class SessionMessage {

    public enum MessageType { MINE, OTHER }

    public enum Sign { NORMAL, PLAYING }

    public String mId = UUID.randomUUID().toString();
    public String mServiceID;
    public String mThreadId;
    public long mCreate;
    public MessageType mType = MessageType.MINE;
    public Sign mSign = Sign.NORMAL;
    public boolean mUnread;
    public int mMsgState;
    public int mAttachmentType;
    public ArrayList<Attachment2> mAttachments = new ArrayList<Attachment2>();
    public ArrayList<ru.truba.touchgallery.a.PhotoInfo> mPhotos = new ArrayList<ru.truba.touchgallery.a.PhotoInfo>();
    public String mText;
    public double mLat;
    public double mLon;
    public String mFeatureName;
    /** The sender's user id. */
    public String mUser;
    public String mUserName;
}
