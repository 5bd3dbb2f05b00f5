/*
 * Caches public accounts as Person records in the PublicAccountCacheItem table, one row per
 * personId under a unique index. getPersonDetail reads a row back into a Person and rebuilds its
 * menu from the stored JSON array. insertOrUpdate writes a Person in one transaction across this
 * table and PersonCacheItem, where an existing row gets only hisNews. update and changeSubscribe
 * rewrite an existing row without inserting. deleteAll hands DUMY to DatabaseHelper.clearTable.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONArray;

public class PublicAccountCacheItem extends BaseCacheItem {
    private static final long serialVersionUID = 1L;

    public static final PublicAccountCacheItem DUMY = new PublicAccountCacheItem();

    /**
     * Projection for the personId lookup. Every column the cursor reader uses must be listed here,
     * or getColumnIndex returns -1 and the read fails; id is selected but never read.
     */
    private static String[] selectors = new String[]{
            "id",
            "personId",
            "name",
            "photoId",
            "photoUrl",
            "hasOpened",
            "subscribe",
            "manager",
            "fold",
            "reply",
            "canUnsubscribe",
            "menu",
            "state",
            "note",
            "share",
            "hisNews"
    };

    /**
     * Maps the cursor's current row to a Person, and the caller positions the cursor. Each object
     * in the menu JSON array goes through CloudAppModel.parse into menu, so "[{..},{..}]" gives
     * two entries. A parse error is swallowed, and entries already added stay.
     */
    private static Person getPersonDetail(Cursor cursor) {
        Person detail = new Person();
        detail.id = cursor.getString(cursor.getColumnIndex("personId"));
        detail.name = cursor.getString(cursor.getColumnIndex("name"));
        detail.photoUrl = cursor.getString(cursor.getColumnIndex("photoUrl"));
        detail.photoId = cursor.getString(cursor.getColumnIndex("photoId"));
        detail.hasOpened = cursor.getInt(cursor.getColumnIndex("hasOpened"));
        detail.subscribe = cursor.getInt(cursor.getColumnIndex("subscribe"));
        detail.share = cursor.getInt(cursor.getColumnIndex("share"));
        detail.fold = cursor.getInt(cursor.getColumnIndex("fold"));
        detail.manager = cursor.getInt(cursor.getColumnIndex("manager"));
        detail.reply = cursor.getInt(cursor.getColumnIndex("reply"));
        detail.canUnsubscribe = cursor.getInt(cursor.getColumnIndex("canUnsubscribe"));
        detail.note = cursor.getString(cursor.getColumnIndex("note"));
        detail.menuStr = cursor.getString(cursor.getColumnIndex("menu"));
        detail.state = cursor.getInt(cursor.getColumnIndex("state"));
        detail.hisNews = cursor.getInt(cursor.getColumnIndex("hisNews"));

        try {
            JSONArray array = null;
            if (detail.menuStr != null && !"".equals(detail.menuStr)) {
                array = new JSONArray(detail.menuStr);
                for (int i = 0; i < array.length(); i++) {
                    detail.menu.add(CloudAppModel.parse(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
        }
        return detail;
    }

    /**
     * Returns the row for personId, or null when none matches or the query throws (logged). The
     * unique index allows at most one match.
     */
    public static Person getPersonDetail(String personId) {
        Person detail = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance().getDatabase().query(
                    "PublicAccountCacheItem",
                    selectors,
                    "personId=?", new String[]{personId}, null,
                    null, null);
            cursor.moveToFirst();


            if (cursor.getCount() > 0) {
                detail = getPersonDetail(cursor);
                // This has no effect on the result, since the cursor is closed right after.
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.error("PublicAccountCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return detail;
    }

    /**
     * args holds the account columns without hisNews, and args2 holds only hisNews. Each table is
     * updated first and inserted into only when its update touched zero rows.
     */
    public static void insertOrUpdate(Person detail) {
        try {
            ContentValues args = new ContentValues();
            ContentValues args2 = new ContentValues();

            args.put("personId", StringUtils.nullToEmpty(detail.id));
            args.put("name", StringUtils.nullToEmpty(detail.name));

            args.put("photoId", StringUtils.nullToEmpty(detail.photoId));
            args.put("photoUrl", StringUtils.nullToEmpty(detail.photoUrl));
            args.put("hasOpened", detail.hasOpened);
            args.put("menu", StringUtils.nullToEmpty(detail.menuStr));
            args.put("state", detail.state);
            args.put("note", StringUtils.nullToEmpty(detail.note));

            args.put("subscribe", detail.subscribe);
            args.put("share", detail.share);
            args.put("fold", detail.fold);
            args.put("manager", detail.manager);
            args.put("reply", detail.reply);
            args.put("canUnsubscribe", detail.canUnsubscribe);

            args2.put("hisNews", detail.hisNews);

            DatabaseHelper.getInstance().getDatabase().beginTransaction();

            // The match uses the raw detail.id, while args stores nullToEmpty of it.
            int row = DatabaseHelper.getInstance().getDatabase().update(
                    "PublicAccountCacheItem",
                    args, "personId=?",
                    new String[]{detail.id});

            // The PersonCacheItem row with the same personId gets hisNews. If none exists, one is
            // inserted from args plus hisNews.
            int rowCount = DatabaseHelper.getInstance().getDatabase().update("PersonCacheItem", args2, "personId=?", new String[]{detail.id});
            if (rowCount == 0) {
                // putAll runs before personId is reset below, so the new PersonCacheItem row gets
                // the nullToEmpty id, every account column and hisNews.
                args2.putAll(args);
                DatabaseHelper.getInstance().getDatabase().insert("PersonCacheItem", "", args2);
            }

            if (row == 0) {
                // The raw id replaces the nullToEmpty value just before the insert. hisNews is not
                // in args, so a new account row gets the column default 0.
                args.put("personId", detail.id);
                DatabaseHelper.getInstance().getDatabase().insert("PublicAccountCacheItem", "", args);
            }

            // Don't forget!
            DatabaseHelper.getInstance().getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            // Logged and not rethrown, so the caller sees no error.
            Logger.e("PublicAccountCacheItem-->insertOrUpdate-->PersonDetail", e.getMessage() + "");
        } finally {
            // Runs on both paths and commits only if setTransactionSuccessful was reached;
            // otherwise every write of this call is rolled back.
            DatabaseHelper.getInstance().getDatabase().endTransaction();
        }
    }

    /**
     * Rewrites every listed column of an existing account row, hisNews included, with no
     * transaction and no insert. If no row has this personId, nothing is written, and
     * PersonCacheItem is not touched.
     */
    public static void update(Person detail) {
        ContentValues args = new ContentValues();
        args.put("personId", StringUtils.nullToEmpty(detail.id));
        args.put("name", StringUtils.nullToEmpty(detail.name));

        args.put("photoId", StringUtils.nullToEmpty(detail.photoId));
        args.put("photoUrl", StringUtils.nullToEmpty(detail.photoUrl));

        args.put("hasOpened", detail.hasOpened);
        args.put("menu", StringUtils.nullToEmpty(detail.menuStr));
        args.put("state", detail.state);
        args.put("note", StringUtils.nullToEmpty(detail.note));
        args.put("subscribe", detail.subscribe);
        args.put("share", detail.share);
        args.put("fold", detail.fold);
        args.put("manager", detail.manager);
        args.put("reply", detail.reply);
        args.put("canUnsubscribe", detail.canUnsubscribe);
        args.put("hisNews", detail.hisNews);

        DatabaseHelper.getInstance().getDatabase().update(
                "PublicAccountCacheItem",
                args, "personId=?",
                new String[]{detail.id});
    }

    /**
     * Logs the new value and id, then sets only subscribe on the matching row; other columns keep
     * their stored values.
     */
    public static void changeSubscribe(Person p) {
        Logger.e("xkl", p.subscribe + "===" + p.id);
        DatabaseHelper.getInstance().getDatabase().execSQL("update PublicAccountCacheItem set subscribe=? where personId=?", new Object[]{p.subscribe, p.id});
    }

    /**
     * Any exception from clearTable is printed and swallowed.
     */
    public static void deleteAll() {
        try {
            DatabaseHelper.clearTable(DUMY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCreateSQL() {
        // Defaults apply to columns an insert leaves out: share and subscribe get 1, and fold,
        // reply, canUnsubscribe, manager and hisNews get 0. personId is NOT NULL, so an insert
        // with a null id fails.
        return "CREATE TABLE PublicAccountCacheItem (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "personId VARCHAR NOT NULL , " +
                "name VARCHAR ," +
                "share INTEGER NOT NULL DEFAULT 1 ," +
                "photoId VARCHAR ," +
                "photoUrl VARCHAR ," +
                "hasOpened INTEGER ," +
                "subscribe INTEGER NOT NULL DEFAULT 1 ," +
                "fold INTEGER NOT NULL DEFAULT 0 ," +
                "reply INTEGER NOT NULL DEFAULT 0 ," +
                "canUnsubscribe INTEGER NOT NULL DEFAULT 0 ," +
                "menu VARCHAR ," +
                "state INTEGER," +
                "manager INTEGER NOT NULL DEFAULT 0 ," +
                "note VARCHAR, hisNews INTEGER DEFAULT 0" +
                ")";
    }

    @Override
    public String getPostCreatSQL() {
        // SQLite column names are case-insensitive, so personid here is personId. Keeping one row
        // per personId is what lets insertOrUpdate insert only after a zero-row update.
        return "CREATE UNIQUE INDEX PublicAccountCacheItemPID " +
                "on PublicAccountCacheItem (personid)";
    }
}
