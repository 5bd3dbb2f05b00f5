/*
 * Stores chat messages in the MsgCacheItem table and reads them back as ChatMessage objects, while
 * each message's attachments go to MsgAttachCacheItem under its msgId. Writes go through
 * insertOrUpdate and delete. Every read goes through query or first, which open a cursor on the
 * default database, build each message with read, and close the cursor even when reading fails.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.domain.MessageParam;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.MessageAttach;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cached messages of every chat, one row per msgId.
 */
public class MsgCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    /**
     * Creating this instance runs the BaseCacheItem constructor, which registers the table with
     * DatabaseHelper so that it is created when the database opens.
     */
    public static final MsgCacheItem DUMY = new MsgCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT, msgId VARCHAR NOT NULL, "
                + "groupId VARCHAR, publicId VARCHAR, fromUserId VARCHAR, nickname VARCHAR, sendTime VARCHAR, "
                + "msgType INTEGER DEFAULT 0, content VARCHAR, paramJson VARCHAR, status INTEGER DEFAULT 0, "
                + "direction INTEGER DEFAULT 0, msgLen INTEGER DEFAULT 0, notifyType INTEGER DEFAULT 0, "
                + "sourceMsgId VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        // The unique index is what lets replace in insertOrUpdate overwrite the earlier row of the
        // same msgId, so one message never has two rows.
        return "CREATE UNIQUE INDEX MsgCacheItemMID ON MsgCacheItem (msgId)";
    }

    /** Keeps the message, and its attachments (the entries of its parameters) in MsgAttachCacheItem. */
    public static void insertOrUpdate(String groupId, ChatMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("msgId", m.msgId);
        cv.put("groupId", groupId);
        cv.put("fromUserId", m.fromUserId);
        cv.put("nickname", m.nickname);
        cv.put("sendTime", m.sendTime);
        cv.put("msgType", m.msgType);
        cv.put("content", m.content);
        cv.put("paramJson", m.paramJson);
        cv.put("status", m.status);
        cv.put("direction", m.direction);
        cv.put("msgLen", m.msgLen);
        cv.put("notifyType", m.notifyType);
        cv.put("sourceMsgId", m.sourceMsgId);
        // replace deletes the row with the same msgId and inserts a new one, so the message gets a
        // fresh, higher id. That moves it ahead of rows with the same sendTime in query's id
        // tie-break.
        DatabaseHelper.getDefaultDatabase().replace("MsgCacheItem", null, cv);
        MsgAttachCacheItem.updateMsgAttach(m.msgId, new ArrayList<MessageAttach>(MessageParam.parse(m.paramJson)));
    }

    /** Removes the message and its attachments. */
    public static void delete(String publicId, ChatMessage m) {
        DatabaseHelper.getDefaultDatabase().delete("MsgCacheItem", "msgId=?", new String[]{m.msgId});
        MsgAttachCacheItem.delete(m.msgId);
    }

    public static void deleteByGroupId(String groupId) {
        DatabaseHelper.getDefaultDatabase().delete("MsgCacheItem", "groupId=?", new String[]{groupId});
    }

    public static ChatMessage loadMsg(String groupId, String msgId) {
        List<ChatMessage> list = query("groupId=? AND msgId=?", new String[]{groupId, msgId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The group's messages, oldest first, of the newest ones in the SQL limit "offset,count". */
    public static List<ChatMessage> loadMsgs(String groupId, String limit) {
        List<ChatMessage> list = query("groupId=?", new String[]{groupId}, limit);
        // query returns newest first and the limit cuts from that end, so reversing gives oldest
        // first. With 50 messages and limit "0,20", the 20 newest come back, the oldest of them
        // first.
        Collections.reverse(list);
        return list;
    }

    public static ChatMessage queryEarlyestMsgItemByGroupId(String groupId) {
        Cursor c = DatabaseHelper.getDefaultDatabase().query("MsgCacheItem", null, "groupId=?",
                new String[]{groupId}, null, null, "sendTime ASC", "1");
        return first(c);
    }

    /** The newest message of the group that is neither sending (0) nor failed (2). */
    public static ChatMessage queryLastestMsgItemByGroupIdWhichNotSendingOrFail(String groupId) {
        // Rows with status 0 or 2 are skipped; with limit "1" and query's newest-first order, the
        // result is the newest of the rest.
        List<ChatMessage> list = query("groupId=? AND status NOT IN (0, 2)", new String[]{groupId}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    static List<ChatMessage> query(String where, String[] args, String limit) {
        Cursor c = DatabaseHelper.getDefaultDatabase().query("MsgCacheItem", null, where, args, null, null,
                "sendTime DESC, id DESC", limit);
        List<ChatMessage> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            // Closing in finally means a read that throws does not leave the cursor open.
            c.close();
        }
        return list;
    }

    private static ChatMessage first(Cursor c) {
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    private static ChatMessage read(Cursor c) {
        ChatMessage m = new ChatMessage();
        // getColumnIndexOrThrow throws when a column is missing, which would end the whole query;
        // query selects all columns, so each one is present.
        m.msgId = c.getString(c.getColumnIndexOrThrow("msgId"));
        m.groupId = c.getString(c.getColumnIndexOrThrow("groupId"));
        m.fromUserId = c.getString(c.getColumnIndexOrThrow("fromUserId"));
        m.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
        m.sendTime = c.getString(c.getColumnIndexOrThrow("sendTime"));
        m.msgType = c.getInt(c.getColumnIndexOrThrow("msgType"));
        m.content = c.getString(c.getColumnIndexOrThrow("content"));
        m.paramJson = c.getString(c.getColumnIndexOrThrow("paramJson"));
        // param is rebuilt from the stored JSON on every load rather than stored apart, so the two
        // agree after a load.
        m.param = MessageParam.parse(m.paramJson);
        m.status = c.getInt(c.getColumnIndexOrThrow("status"));
        m.direction = c.getInt(c.getColumnIndexOrThrow("direction"));
        m.msgLen = c.getInt(c.getColumnIndexOrThrow("msgLen"));
        m.notifyType = c.getInt(c.getColumnIndexOrThrow("notifyType"));
        m.sourceMsgId = c.getString(c.getColumnIndexOrThrow("sourceMsgId"));
        return m;
    }
}
