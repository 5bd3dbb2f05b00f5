package com.dornemex.eas.eclite.model;

import android.database.Cursor;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat: a one-to-one chat (type 1), a group (type 2) or a public account (types 3 to 8, whose
 * only member is the account), with its members, managers and settings.
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Bits of status: in the group, push muted, collected, banned, only managers add, QR. */
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_PUSH_OFF = 2;
    public static final int STATUS_COLLECTED = 4;
    public static final int STATUS_BANNED = 8;
    public static final int STATUS_ONLY_MANAGER_ADD = 16;
    public static final int STATUS_QR = 32;
    public static final int STATUS_NO_CHAT_BOTTOM = 64;

    public String groupId;
    public String groupName;
    public int groupType;
    public int status = STATUS_ENABLE;
    public List<Person> paticipant = new ArrayList<>();
    public int userCount;
    /** The managers' ids: one id, or a JSON array of ids. */
    public String managerIds;
    public List<String> managerList = new ArrayList<>();
    public String OrgId;
    public String headerUrl;
    public int notifyType;
    public int unreadCount;
    public String lastMsgId;
    public String lastMsgSendTime;
    public ChatMessage lastMsg;
    public String usersUpdateScore;
    public int usersNeedUpdate;
    public String publicAccName;
    public String subTag;
    public int partnerType;
    public int manager;
    public List<CloudAppModel> menu = new ArrayList<>();

    /** The group's voice meeting. */
    public int mCallStatus;
    public long mCallStartTime;
    public String mCallOrganizer;
    public String channelId;
    public int micDisable;

    public String getId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setUnread(Long unread) {
        unreadCount = unread == null ? 0 : unread.intValue();
    }

    public boolean isPublicAccount() {
        return groupType >= 3 && groupType <= 8;
    }

    public boolean isEnable() {
        return (status & STATUS_ENABLE) != 0;
    }

    public boolean isEnablePush() {
        return (status & STATUS_PUSH_OFF) == 0;
    }

    public boolean isCollected() {
        return (status & STATUS_COLLECTED) != 0;
    }

    public boolean isGroupBanned() {
        return (status & STATUS_BANNED) != 0;
    }

    public boolean isOnlyManagerCanAddMember() {
        return (status & STATUS_ONLY_MANAGER_ADD) != 0;
    }

    public boolean isEnableQr() {
        return (status & STATUS_QR) != 0;
    }

    public boolean isUnableChatBottom() {
        return (status & STATUS_NO_CHAT_BOTTOM) != 0;
    }

    /** A group whose bottom bar is open to all: enabled, and not banned. */
    public boolean isChatNormal() {
        return isEnable() && !isGroupBanned();
    }

    public boolean isExtGroup() {
        return isExtGroupByGroupId(groupId);
    }

    /** Groups with people outside the company have ids that start with EXT_ or end with _ext. */
    public static boolean isExtGroupByGroupId(String id) {
        return id != null && (id.startsWith("EXT_") || id.endsWith("_ext"));
    }

    public boolean isManager(String personId) {
        return personId != null && parseManagerIds(managerIds).contains(personId);
    }

    public boolean isGroupManagerIsMe() {
        return isManager(CurrentUser.get().id);
    }

    /** The other person of a one-to-one chat. */
    public Person getSinglePerson() {
        return paticipant != null && !paticipant.isEmpty() ? paticipant.get(0) : null;
    }

    /** Reads "[\"a\",\"b\"]" or a single id. */
    public static List<String> parseManagerIds(String ids) {
        List<String> list = new ArrayList<>();
        if (ids == null || ids.isEmpty()) {
            return list;
        }
        if (!ids.startsWith("[")) {
            list.add(ids);
            return list;
        }
        try {
            JSONArray array = new JSONArray(ids);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // not a list of ids: no managers
        }
        return list;
    }

    /** The group as a row of the message list. */
    public com.melvenix.android.domain.SessionItem convertToMessage(Object context) {
        com.melvenix.android.domain.SessionItem item = new com.melvenix.android.domain.SessionItem();
        item.mMessageServiceID = groupId;
        item.mName = groupName == null ? "" : groupName;
        item.mTipNum = unreadCount;
        item.mAvatarUrl = headerUrl == null ? "" : headerUrl;
        return item;
    }

    /** The group of the cursor's row of the GroupCacheItem table. */
    public static GroupInfo fromCursor(Cursor c) {
        GroupInfo g = new GroupInfo();
        g.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
        g.groupName = c.getString(c.getColumnIndexOrThrow("groupName"));
        g.groupType = c.getInt(c.getColumnIndexOrThrow("groupType"));
        g.status = c.getInt(c.getColumnIndexOrThrow("status"));
        g.userCount = c.getInt(c.getColumnIndexOrThrow("userCount"));
        g.managerIds = c.getString(c.getColumnIndexOrThrow("managerIds"));
        g.managerList = parseManagerIds(g.managerIds);
        g.OrgId = c.getString(c.getColumnIndexOrThrow("orgId"));
        g.headerUrl = c.getString(c.getColumnIndexOrThrow("headerUrl"));
        g.notifyType = c.getInt(c.getColumnIndexOrThrow("notifyType"));
        g.unreadCount = c.getInt(c.getColumnIndexOrThrow("unreadCount"));
        g.lastMsgId = c.getString(c.getColumnIndexOrThrow("lastMsgId"));
        g.lastMsgSendTime = c.getString(c.getColumnIndexOrThrow("lastMsgSendTime"));
        g.usersUpdateScore = c.getString(c.getColumnIndexOrThrow("usersUpdateScore"));
        g.usersNeedUpdate = c.getInt(c.getColumnIndexOrThrow("usersNeedUpdate"));
        g.mCallStatus = c.getInt(c.getColumnIndexOrThrow("mCallStatus"));
        g.mCallStartTime = c.getLong(c.getColumnIndexOrThrow("mCallStartTime"));
        g.mCallOrganizer = c.getString(c.getColumnIndexOrThrow("mCallOrganizer"));
        g.channelId = c.getString(c.getColumnIndexOrThrow("channelId"));
        return g;
    }
}
