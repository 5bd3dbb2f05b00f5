/*
 * Stores message attachments in the MsgAttachCacheItem SQLite table, one row per attachment keyed
 * by the owning message id, and reads them back into MessageAttach objects. Writing replaces a
 * message's whole set: updateMsgAttach deletes every row for the id before inserting the new list.
 * The three loaders share one row-to-object mapping. Plain columns are copied, buttons are
 * recovered from the JSON kept in the param column, and makeAsynImageSupport derives the image
 * fields from picUrl. getCreateSQL and getPostCreatSQL give the table layout and its msgId index.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.model.AttachButton;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker;
import com.dornemex.eas.eclite.ui.utils.ImageUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgAttachCacheItem extends BaseCacheItem {
    private static final long serialVersionUID = 1L;

    public static final MsgAttachCacheItem DUMY = new MsgAttachCacheItem();

    /**
     * 当更新的时候，消息的所有 attach 数据都会被清理处理。不能只对消息中的 attach 部工作修改。
     */
    public static void updateMsgAttach(final String msgId, final List<MessageAttach> msgAttach) {

        // Deletion runs first and unconditionally, so a null list clears the message's
        // attachments. A list of two replaces, say, five old rows with exactly two.
        DatabaseHelper.getInstance().getDatabase().delete("MsgAttachCacheItem", "msgId=?", new String[]{msgId});

        if (msgAttach == null) {
            return;
        }

        // Each element is dereferenced, so the list may be empty but must not hold null.
        for (MessageAttach messageAttach : msgAttach) {
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("type", messageAttach.type);
            values.put("name", messageAttach.name);
            values.put("value", messageAttach.value);
            values.put("dateTime", messageAttach.dateTime);

            values.put("title", messageAttach.title);
            values.put("picUrl", messageAttach.picUrl);
            values.put("webpageUrl", messageAttach.webpageUrl);
            values.put("appid", messageAttach.appid);
            // The whole attachment is also kept as JSON; the loaders parse it back only for
            // buttons and, in the two single-message loaders, for emojiType.
            values.put("param", messageAttach.toJson());
            values.put("todoNotify", messageAttach.todoNotify);

            DatabaseHelper.getInstance().getDatabase().insert("MsgAttachCacheItem", "", values);
        }
    }

    /**
     * Returns the message's attachments in cursor order, or an empty list when there are none. It
     * returns null if any step throws, including malformed JSON in param, so callers must tell
     * null from empty.
     */
    public static List<MessageAttach> loadMsgAttach(String msgId) {
        List<MessageAttach> msgAttach = new LinkedList<MessageAttach>();
        Cursor c = null;

        try {
            c = DatabaseHelper.getSharedDatabase().rawQuery("SELECT * FROM MsgAttachCacheItem Where msgId=?",
                    new String[]{msgId});

            // The loop runs getCount times after moveToFirst; with zero rows moveToFirst fails but
            // the body never runs.
            int count = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < count; i++) {
                MessageAttach _attach = new MessageAttach();
                _attach.type = c.getString(c.getColumnIndex("type"));
                _attach.name = c.getString(c.getColumnIndex("name"));
                _attach.value = c.getString(c.getColumnIndex("value"));
                _attach.dateTime = c.getString(c.getColumnIndex("dateTime"));

                _attach.title = c.getString(c.getColumnIndex("title"));
                _attach.picUrl = c.getString(c.getColumnIndex("picUrl"));
                _attach.webpageUrl = c.getString(c.getColumnIndex("webpageUrl"));
                _attach.appid = c.getString(c.getColumnIndex("appid"));
                int todoNotify = c.getInt(c.getColumnIndex("todoNotify"));
                _attach.todoNotify = todoNotify == 1;

                String param = c.getString(c.getColumnIndex("param"));
                // emojiType is taken from the raw param text before the emptiness check below, so
                // parseEmojiType is also called with null or empty text.
                _attach.emojiType = MessageAttach.parseEmojiType(param);

                if (!StringUtils.isEmpty(param)) {
                    // The parsed object serves only as a source of buttons, which are copied into
                    // a fresh ArrayList. An absent or empty buttons array leaves _attach.buttons
                    // as the constructor set it.
                    MessageAttach paramAttach = new Gson().fromJson(param, MessageAttach.class);
                    if (paramAttach.buttons != null && !paramAttach.buttons.isEmpty()) {
                        List<AttachButton> buttons = new ArrayList<AttachButton>(paramAttach.buttons.size());
                        buttons.addAll(paramAttach.buttons);
                        _attach.buttons = buttons;
                    }
                }

                // Must run after picUrl is set, since it derives imageID and imageUrl from it.
                makeAsynImageSupport(_attach);

                msgAttach.add(_attach);
                c.moveToNext();
            }
        } catch (Exception e) {
            // Rows already read are dropped; the caller gets null rather than a partial list.
            msgAttach = null;
        } finally {
            // Closing in finally releases the cursor whether the loop ended normally or threw.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return msgAttach;
    }

    /**
     * Uses the same mapping as the single-id loader, narrowed to rows whose name contains query:
     * for query "rep" the pattern is "%rep%", which matches "report.pdf". SQLite's LIKE is
     * case-insensitive for ASCII by default, and % or _ inside query act as wildcards.
     */
    public static List<MessageAttach> loadMsgAttach(String msgId, String query) {
        List<MessageAttach> msgAttach = new LinkedList<MessageAttach>();
        Cursor c = null;

        try {
            c = DatabaseHelper.getSharedDatabase().rawQuery("SELECT * FROM MsgAttachCacheItem Where msgId=? and name like ?",
                    new String[]{msgId, "%" + query + "%"});

            int count = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < count; i++) {
                MessageAttach _attach = new MessageAttach();
                _attach.type = c.getString(c.getColumnIndex("type"));
                _attach.name = c.getString(c.getColumnIndex("name"));
                _attach.value = c.getString(c.getColumnIndex("value"));
                _attach.dateTime = c.getString(c.getColumnIndex("dateTime"));

                _attach.title = c.getString(c.getColumnIndex("title"));
                _attach.picUrl = c.getString(c.getColumnIndex("picUrl"));
                _attach.webpageUrl = c.getString(c.getColumnIndex("webpageUrl"));
                _attach.appid = c.getString(c.getColumnIndex("appid"));

                int todoNotify = c.getInt(c.getColumnIndex("todoNotify"));
                _attach.todoNotify = todoNotify == 1;

                String param = c.getString(c.getColumnIndex("param"));
                _attach.emojiType = MessageAttach.parseEmojiType(param);

                if (!StringUtils.isEmpty(param)) {
                    MessageAttach paramAttach = new Gson().fromJson(param, MessageAttach.class);
                    if (paramAttach.buttons != null && !paramAttach.buttons.isEmpty()) {
                        List<AttachButton> buttons = new ArrayList<AttachButton>(paramAttach.buttons.size());
                        buttons.addAll(paramAttach.buttons);
                        _attach.buttons = buttons;
                    }
                }

                makeAsynImageSupport(_attach);

                msgAttach.add(_attach);
                c.moveToNext();
            }
        } catch (Exception e) {
            // As in the other single-message loader, any failure yields null instead of a partial
            // list.
            msgAttach = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return msgAttach;
    }

    /**
     * Builds a map from message id to its attachments. A failure for one id is printed and
     * skipped, and other ids still load. That id's key may be missing or may hold only the rows
     * read before the error.
     */
    public static Map<String, List<MessageAttach>> loadMsgAttach(List<String> msgIds) {
        Map<String, List<MessageAttach>> result = new HashMap<String, List<MessageAttach>>();

        if (msgIds.size() == 0) {
            return result;
        }

        Cursor cursor = null;
        // Each id runs its own query, and the shared cursor variable is closed in finally before
        // the next id reuses it.
        for (String msgId : msgIds) {
            try {
                cursor = DatabaseHelper.getSharedDatabase().rawQuery("SELECT * FROM MsgAttachCacheItem Where msgId=?",
                        new String[]{msgId});

                int count = cursor.getCount();
                cursor.moveToFirst();

                for (int i = 0; i < count; i++) {

                    MessageAttach attach = new MessageAttach();

                    // The key comes from the row's msgId column, which the WHERE clause makes
                    // equal to the loop's msgId.
                    String linkId = cursor.getString(cursor.getColumnIndex("msgId"));
                    attach.type = cursor.getString(cursor.getColumnIndex("type"));
                    attach.name = cursor.getString(cursor.getColumnIndex("name"));
                    attach.value = cursor.getString(cursor.getColumnIndex("value"));
                    attach.dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));

                    attach.title = cursor.getString(cursor.getColumnIndex("title"));
                    attach.picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
                    attach.webpageUrl = cursor.getString(cursor.getColumnIndex("webpageUrl"));
                    attach.appid = cursor.getString(cursor.getColumnIndex("appid"));

                    int todoNotify = cursor.getInt(cursor.getColumnIndex("todoNotify"));
                    attach.todoNotify = todoNotify == 1;

                    // Unlike the single-message loaders, this path does not set emojiType.
                    String param = cursor.getString(cursor.getColumnIndex("param"));

                    if (!StringUtils.isEmpty(param)) {
                        MessageAttach paramAttach = new Gson().fromJson(param, MessageAttach.class);
                        if (paramAttach.buttons != null && !paramAttach.buttons.isEmpty()) {
                            List<AttachButton> buttons = new ArrayList<AttachButton>(paramAttach.buttons.size());
                            buttons.addAll(paramAttach.buttons);
                            attach.buttons = buttons;
                        }
                    }

                    makeAsynImageSupport(attach);

                    // Lists are created lazily, so an id with no rows gets no key at all.
                    List<MessageAttach> datas = result.get(linkId);
                    if (datas == null) {
                        datas = new LinkedList<MessageAttach>();
                        result.put(linkId, datas);
                    }

                    datas.add(attach);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * A network picUrl yields imageID from ImageUtils.toImageId and is kept in imageUrl. Any other
     * non-empty picUrl is taken as a local path and used directly as imageID, leaving imageUrl
     * untouched. A null or empty picUrl changes nothing.
     */
    private static void makeAsynImageSupport(MessageAttach attach) {
        if (!StringUtils.isEmpty(attach.picUrl)) {
            if (ImageUrlChecker.isNetworkUrl(attach.picUrl)) {
                attach.imageID = ImageUtils.toImageId(attach.picUrl);
                attach.imageUrl = attach.picUrl;
            } else {// Its a Path
                attach.imageID = attach.picUrl;
            }
        }
    }

    /**
     * Builds one placeholder per id, so three ids give "msgId in (?,?,?)" with the ids bound in
     * list order. An empty list issues no statement.
     */
    public static void delete(List<String> msgIds) {
        int len = msgIds.size();
        if (len != 0) {
            String sql = "(";
            for (int i = 0; i < len; i++) {
                if (i > 0)
                    sql += ",";
                sql += "?";
            }
            sql += ")";

            DatabaseHelper.getInstance().getDatabase().delete("MsgAttachCacheItem", "msgId in " + sql,
                    msgIds.toArray(new String[len]));
        }
    }

    /**
     * Removes every attachment row of one message; this is the single-id form of the list delete.
     */
    public static void delete(String msgId) {
        DatabaseHelper.getInstance().getDatabase().delete("MsgAttachCacheItem", "msgId=?", new String[]{msgId});
    }

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgAttachCacheItem (msgId VARCHAR, type VARCHAR, name VARCHAR, value VARCHAR, dateTime VARCHAR, title VARCHAR, "
                + "picUrl VARCHAR, webpageUrl VARCHAR, appid VARCHAR, param VARCHAR, todoNotify INTEGER DEFAULT 0)";
    }

    @Override
    public String getPostCreatSQL() {
        // A non-unique index on msgId, the column every query and delete in this class filters on.
        return "CREATE INDEX MsgAttachCacheItemMsgId ON MsgAttachCacheItem(msgId);";
    }
}
