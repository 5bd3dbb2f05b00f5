package com.melvenix.android.domain;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of a conversation list: a private-message thread, a group, or a summary entry such as
 * the inbox; its name, last text and time, and its unread count (-1 marks "something new").
 */
public class SessionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The thread's (or group's) id on the server; "" for a summary entry. */
    public String mMessageServiceID = "";
    public String mName = "";
    public String mText = "";
    public Date mUpdateTime;
    public long mTipNum;
    public int mPriority;
    public String mAvatarUrl = "";
    private transient Bundle messageBundle;

    /** The two summary entries at the top of the message list: the inbox and the groups. */
    public static java.util.ArrayList<SessionItem> createSummaryItems() {
        java.util.ArrayList<SessionItem> items = new java.util.ArrayList<SessionItem>(2);
        SessionItem inbox = new SessionItem();
        inbox.mName = "Inbox";
        SessionItem groups = new SessionItem();
        groups.mName = "Groups";
        items.add(inbox);
        items.add(groups);
        return items;
    }

    public Date getUpdateTime() {
        return mUpdateTime;
    }

    /** What opening the conversation needs: its id ("tid") and title ("tne"); one bundle per item. */
    public Bundle getMessageBundle() {
        if (messageBundle == null) {
            messageBundle = new Bundle();
        }
        messageBundle.putString("tid", mMessageServiceID);
        messageBundle.putString("tne", mName);
        return messageBundle;
    }

    /** What showing its picture needs: its id, name and avatar address. */
    public Bundle getPhotoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("tid", mMessageServiceID);
        bundle.putString("tne", mName);
        bundle.putString("avatar", mAvatarUrl);
        return bundle;
    }
}
