/*
 * Defines the GroupCacheItem table and static helpers over it. Reads go through query, which sorts
 * by lastMsgSendTime descending and attaches each group's members from ParticipantCacheItem.
 * insertOrUpdate first updates by groupId and inserts only when no row matched. delete also
 * removes the group's participant rows. DUMY is the data-less instance passed to table-wide
 * operations such as DatabaseHelper.clearTable.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached chats, one row per groupId, with the last message and the time of the last sync;
 * members are kept by ParticipantCacheItem.
 */
public class GroupCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    public static final GroupCacheItem DUMY = new GroupCacheItem();

    @Override
    public String getCreateSQL() {
        // lastUpdateTime is written only through update, never by insertOrUpdate.
        return "CREATE TABLE GroupCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL, "
                + "publicId VARCHAR, groupName VARCHAR, groupType INTEGER DEFAULT 0, status INTEGER DEFAULT 1, "
                + "userCount INTEGER DEFAULT 0, managerIds VARCHAR, orgId VARCHAR, headerUrl VARCHAR, "
                + "notifyType INTEGER DEFAULT 0, unreadCount INTEGER DEFAULT 0, lastMsgId VARCHAR, "
                + "lastMsgSendTime VARCHAR, lastMsgContent VARCHAR, usersUpdateScore VARCHAR, "
                + "usersNeedUpdate INTEGER DEFAULT 0, mCallStatus INTEGER DEFAULT 0, mCallStartTime INTEGER DEFAULT 0, "
                + "mCallOrganizer VARCHAR, channelId VARCHAR, lastUpdateTime VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        // Because of this unique index, inserting an existing groupId fails, which is why
        // insertOrUpdate tries an update first.
        return "CREATE UNIQUE INDEX GroupCacheItemGID ON GroupCacheItem (groupId)";
    }

    /** The cached group with its members, or null. publicId is the account of a public chat. */
    public static GroupInfo loadGroup(String groupId, String publicId) {
        // A null id returns null without a query; otherwise the first matching row is returned,
        // and the unique index allows at most one.
        if (groupId == null) {
            return null;
        }
        List<GroupInfo> groups = query("groupId=?", groupId);
        return groups.isEmpty() ? null : groups.get(0);
    }

    /** Every cached group, newest message first. */
    public static List<GroupInfo> loadAll() {
        return query(null);
    }

    static List<GroupInfo> query(String where, String... args) {
        List<GroupInfo> list = new ArrayList<>();
        // lastMsgSendTime is VARCHAR, so "newest first" is a text sort, which is correct only
        // while the stored times compare correctly as strings.
        Cursor c = DatabaseHelper.getDefaultDatabase().query("GroupCacheItem", null, where, args, null, null,
                "lastMsgSendTime DESC");
        try {
            while (c.moveToNext()) {
                GroupInfo g = GroupInfo.fromCursor(c);
                // Runs one participant query per group, so loadAll costs one query per cached
                // group plus one.
                g.paticipant = ParticipantCacheItem.loadParticipants(g.groupId);
                list.add(g);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Writes the group and its members, keeping the row's last message and sync time. */
    public static void insertOrUpdate(GroupInfo g) {
        ContentValues cv = new ContentValues();
        cv.put("groupId", g.groupId);
        cv.put("groupName", g.groupName);
        cv.put("groupType", g.groupType);
        cv.put("status", g.status);
        cv.put("userCount", g.userCount);
        cv.put("managerIds", g.managerIds);
        cv.put("orgId", g.OrgId);
        cv.put("headerUrl", g.headerUrl);
        cv.put("notifyType", g.notifyType);
        cv.put("unreadCount", g.unreadCount);
        cv.put("usersUpdateScore", g.usersUpdateScore);
        cv.put("usersNeedUpdate", g.usersNeedUpdate);
        cv.put("mCallStatus", g.mCallStatus);
        cv.put("mCallStartTime", g.mCallStartTime);
        cv.put("mCallOrganizer", g.mCallOrganizer);
        cv.put("channelId", g.channelId);
        // Without a lastMsgId, both last-message columns are left out, so an update keeps the
        // stored values and an insert leaves them null.
        if (g.lastMsgId != null) {
            cv.put("lastMsgId", g.lastMsgId);
            cv.put("lastMsgSendTime", g.lastMsgSendTime);
        }
        // update returns the number of changed rows; 0 means no row has this groupId, so the row
        // is inserted.
        if (DatabaseHelper.getDefaultDatabase().update("GroupCacheItem", cv, "groupId=?", new String[]{g.groupId}) == 0) {
            DatabaseHelper.getDefaultDatabase().insert("GroupCacheItem", null, cv);
        }
        // A null or empty member list leaves the stored members as they are.
        if (g.paticipant != null && !g.paticipant.isEmpty()) {
            ParticipantCacheItem.updateGroupParticipant(g.groupId, g.paticipant);
        }
    }

    public static void update(String groupId, ContentValues cv) {
        DatabaseHelper.getDefaultDatabase().update("GroupCacheItem", cv, "groupId=?", new String[]{groupId});
    }

    public static void delete(String groupId) {
        DatabaseHelper.getDefaultDatabase().delete("GroupCacheItem", "groupId=?", new String[]{groupId});
        // The members are deleted too, so they are not left behind without a group row.
        DatabaseHelper.getDefaultDatabase().delete("ParticipantCacheItem", "groupId=?", new String[]{groupId});
    }

    /** The time of the group's last sync with the server, or null. */
    public static String getLastUpdateTime(String groupId) {
        Cursor c = DatabaseHelper.getDefaultDatabase().query("GroupCacheItem", new String[]{"lastUpdateTime"},
                "groupId=?", new String[]{groupId}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** After the cache was cleared: no group has unread messages. */
    public static void ResetGroupStatus() {
        ContentValues cv = new ContentValues();
        cv.put("unreadCount", 0);
        // A null where clause applies the update to every row.
        DatabaseHelper.getDefaultDatabase().update("GroupCacheItem", cv, null, null);
    }
}
