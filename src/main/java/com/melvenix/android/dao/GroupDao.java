package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.melvenix.android.ui.view.ListHolder;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats of the message list, kept in the local store. daoType is 0 for the user's chats,
 * 3 for those of a public account (publicId) and 7 for department groups.
 */
public class GroupDao implements ListHolder.DataSource {

    private final Context context;
    private final int daoType;
    private final String publicId;
    private boolean extGroup;
    private final List<GroupInfo> pending = new ArrayList<>();

    public GroupDao(Context context) {
        this(context, 0, null);
    }

    public GroupDao(Context context, int daoType, String publicId) {
        this.context = context;
        this.daoType = daoType;
        this.publicId = publicId;
    }

    /** Whether the groups saved next have people from outside the company. */
    public void setExtGroup(boolean extGroup) {
        this.extGroup = extGroup;
    }

    public void saveGroup(GroupInfo group) {
        if (group != null) {
            GroupCacheItem.insertOrUpdate(group);
            if (daoType == 3) {
                ContentValues cv = new ContentValues();
                cv.put("publicId", publicId);
                GroupCacheItem.update(group.groupId, cv);
            }
        }
    }

    public void updateGroup(GroupInfo group) {
        saveGroup(group);
    }

    /** The group's last message, shown in the message list. */
    public void updateLastMsg(GroupInfo group) {
        if (group.lastMsg == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("lastMsgId", group.lastMsg.msgId);
        cv.put("lastMsgSendTime", group.lastMsg.sendTime);
        cv.put("lastMsgContent", group.lastMsg.content);
        GroupCacheItem.update(group.groupId, cv);
    }

    /** Marks the group's messages read. */
    public void markRead(String groupId) {
        ContentValues cv = new ContentValues();
        cv.put("unreadCount", 0);
        GroupCacheItem.update(groupId, cv);
    }

    public void updateMCall(String groupId, int status, long startTime, String organizer, String channelId) {
        ContentValues cv = new ContentValues();
        cv.put("mCallStatus", status);
        cv.put("mCallStartTime", startTime);
        cv.put("mCallOrganizer", organizer);
        cv.put("channelId", channelId);
        GroupCacheItem.update(groupId, cv);
    }

    public void deleteGroup(GroupInfo group) {
        deleteGroup(group.groupId);
    }

    /** Removes the chat and its messages. */
    public void deleteGroup(String groupId) {
        GroupCacheItem.delete(groupId);
        MsgCacheItem.deleteByGroupId(groupId);
    }

    /** The stored groups as rows, newest message first. */
    @Override
    public Loader<Cursor> getCursorLoader() {
        return new CursorLoader(context) {
            @Override
            public Cursor loadInBackground() {
                return DatabaseHelper.getDefaultDatabase().query("GroupCacheItem", new String[] {"*", "id AS _id"}, null, null, null, null,
                        "lastMsgSendTime DESC");
            }
        };
    }

    public List<GroupInfo> getAll() {
        return GroupCacheItem.loadAll();
    }

    public void saveAll(List<GroupInfo> groups) {
        pending.addAll(groups);
        commitChanges();
    }

    /** Writes the groups saved since the last commit. */
    public void commitChanges() {
        for (GroupInfo g : pending) {
            saveGroup(g);
        }
        pending.clear();
    }

    /**
     * A loader of this dao's chats as a cursor: for department groups (7), the group chats the
     * user is in that no department has yet, which can become one's group; for a public account
     * (3), that account's chats.
     */
    public android.support.v4.content.Loader<android.database.Cursor> createLoader() {
        if (daoType == 7) {
            return new GroupCursorLoader(context, "groupType = 2 AND status & 1 = 1 AND (orgId IS NULL OR orgId = '')");
        }
        if (daoType == 3) {
            return new GroupCursorLoader(context, "publicId = ?", publicId);
        }
        return new GroupCursorLoader(context, "1 = 1");
    }
}
