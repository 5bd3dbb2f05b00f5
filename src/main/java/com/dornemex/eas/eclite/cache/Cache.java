package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.TaskFilter;

import java.io.File;
import java.util.List;

/**
 * The screens' way into the local store: chats, people and messages by id.
 */
public class Cache {

    private static String cameraFileName;

    public static GroupInfo loadGroup(String groupId) {
        return GroupCacheItem.loadGroup(groupId, null);
    }

    /** The group with its members; withMsg is kept for the callers that also want messages. */
    public static GroupInfo loadGroupDetail(String groupId, boolean withMsg) {
        return GroupCacheItem.loadGroup(groupId, null);
    }

    public static com.dornemex.eas.eclite.model.PersonDetail getPersonDetail(String personId) {
        return PersonCacheItem.getPersonDetail(personId);
    }

    public static Person getPersonByWbUserId(String wbUserId) {
        return PersonCacheItem.getPersonByWbUserId(wbUserId);
    }

    public static List<Person> getFavPersons() {
        return PersonCacheItem.getFavPersons();
    }

    /** The person id of the one who signs in with the account, or null. */
    public static String loadPersonId(String account) {
        Person p = PersonCacheItem.getPersonByAccount(account);
        return p == null ? null : p.id;
    }

    /** The one-to-one chat with the person. */
    public static GroupInfo getGroupByUserId(String userId) {
        String groupId = getGroupIdByUserId(userId);
        return groupId == null ? null : loadGroup(groupId);
    }

    /** The id of the one-to-one chat with the person, or null when there is none yet. */
    public static String getGroupIdByUserId(String userId) {
        Cursor c = DatabaseHelper.getDefaultDatabase().rawQuery(
                "SELECT g.groupId FROM GroupCacheItem g JOIN ParticipantCacheItem p ON p.groupId = g.groupId "
                        + "WHERE g.groupType = 1 AND p.personId = ?", new String[]{userId});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void saveMessage(String groupId, ChatMessage message) {
        MsgCacheItem.insertOrUpdate(groupId, message);
    }

    /** The cached messages of the chat in the SQL limit "offset,count", oldest first. */
    public static List<ChatMessage> loadMsgFromCache(String groupId, String limit) {
        return MsgCacheItem.loadMsgs(groupId, limit);
    }

    public static String getUpdateLastUpdateTime(String groupId) {
        return GroupCacheItem.getLastUpdateTime(groupId);
    }

    public static void setUpdateLastUpdateTime(String groupId, String time) {
        ContentValues cv = new ContentValues();
        cv.put("lastUpdateTime", time);
        GroupCacheItem.update(groupId, cv);
    }

    public static void updateGroupUnreadCount(String groupId, int count) {
        ContentValues cv = new ContentValues();
        cv.put("unreadCount", count);
        GroupCacheItem.update(groupId, cv);
    }

    /** The group's unread count, and its last message where one is given (null keeps it). */
    public static void updateGroupUnreadCount(String groupId, int count, String lastMsgId, String lastMsgSendTime) {
        ContentValues cv = new ContentValues();
        cv.put("unreadCount", count);
        if (lastMsgId != null) {
            cv.put("lastMsgId", lastMsgId);
        }
        if (lastMsgSendTime != null) {
            cv.put("lastMsgSendTime", lastMsgSendTime);
        }
        GroupCacheItem.update(groupId, cv);
    }

    /** The group's to-do messages kept on the device in the tab, newest first, whose text holds the keyword. */
    public static List<ChatMessage> loadTodoMsgs(String groupId, TaskFilter filter, String keyword) {
        return TodoMsgStatusCacheItem.loadMsgs(groupId, filter, null, keyword);
    }

    public static void setCameraFileName(String fileName) {
        cameraFileName = fileName;
    }

    public static String getCameraFileName() {
        return cameraFileName;
    }

    /** Where a picture taken for a quick send is written. */
    public static String getQuickImagePath() {
        return new File(MelvenixApplication.getContext().getCacheDir(), "quick_image.jpg").getPath();
    }

    /** Empties the cached chats and messages of the user. */
    public static void clearCache(String userId, String groupId) {
        DatabaseHelper.clearTable(MsgCacheItem.DUMY);
        DatabaseHelper.clearTable(GroupCacheItem.DUMY);
        DatabaseHelper.clearTable(ParticipantCacheItem.DUMY);
    }

    /**
     * Where loading newer messages of the chat starts: the send time of its newest stored message
     * that the server has (neither sending nor failed), "" when none is stored.
     */
    public static String getLoadCursor(String groupId) {
        ChatMessage last = MsgCacheItem.queryLastestMsgItemByGroupIdWhichNotSendingOrFail(groupId);
        return last == null || last.sendTime == null ? "" : last.sendTime;
    }
}
