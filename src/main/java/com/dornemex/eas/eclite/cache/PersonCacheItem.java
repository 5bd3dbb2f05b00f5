/*
 * Stores people in the PersonCacheItem table, one row per personId, and reads them back as
 * PersonDetail objects. insertOrUpdate flattens a Person into a row, storing the phone, mobile and
 * e-mail lists as comma-joined text. Every lookup goes through query, which orders by name and
 * builds each result with read; read splits those lists again and parses the stored menu JSON.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.data.db.BaseCacheItem;
import com.dornemex.eas.eclite.data.db.DatabaseHelper;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of the company the chats have met, one row per personId; public accounts keep
 * their row here too (PublicAccountCacheItem writes it).
 */
public class PersonCacheItem extends BaseCacheItem {

    private static final long serialVersionUID = 1L;

    public static final PersonCacheItem DUMY = new PersonCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE PersonCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT, personId VARCHAR NOT NULL, "
                + "wbUserId VARCHAR, name VARCHAR, photoId VARCHAR, photoUrl VARCHAR, hasOpened INTEGER DEFAULT 0, "
                + "defaultPhone VARCHAR, phone VARCHAR, mobilePhone VARCHAR, email VARCHAR, jobTitle VARCHAR, "
                + "department VARCHAR, partnerType INTEGER DEFAULT 0, menu VARCHAR, state INTEGER DEFAULT 0, "
                + "note VARCHAR, subscribe INTEGER DEFAULT 0, share INTEGER DEFAULT 0, fold INTEGER DEFAULT 0, "
                + "manager INTEGER DEFAULT 0, reply INTEGER DEFAULT 0, canUnsubscribe INTEGER DEFAULT 0, "
                + "hisNews INTEGER DEFAULT 0)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE UNIQUE INDEX PersonCacheItemPID ON PersonCacheItem (personId)";
    }

    /** Writes the person's row, replacing the one of the same id. */
    public static void insertOrUpdate(Person p) {
        // A null person or id writes nothing, since the NOT NULL personId and its unique index
        // could not hold it.
        if (p == null || p.id == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("personId", p.id);
        cv.put("wbUserId", p.wbUserId);
        cv.put("name", p.name);
        cv.put("photoId", p.photoId);
        cv.put("photoUrl", p.photoUrl);
        cv.put("hasOpened", p.hasOpened);
        cv.put("defaultPhone", p.defaultPhone);
        // Lists are stored joined by commas, for example ["123","456"] as "123,456". An empty list
        // gives "", which list turns back into an empty list.
        cv.put("phone", android.text.TextUtils.join(",", p.phone));
        cv.put("mobilePhone", android.text.TextUtils.join(",", p.mobilePhone));
        cv.put("email", android.text.TextUtils.join(",", p.email));
        cv.put("jobTitle", p.jobTitle);
        cv.put("department", p.department);
        cv.put("partnerType", p.partnerType);
        cv.put("menu", p.menuStr);
        cv.put("state", p.state);
        cv.put("note", p.note);
        cv.put("subscribe", p.subscribe);
        cv.put("share", p.share);
        cv.put("fold", p.fold);
        cv.put("manager", p.manager);
        cv.put("reply", p.reply);
        cv.put("canUnsubscribe", p.canUnsubscribe);
        cv.put("hisNews", p.hisNews);
        // With the unique index on personId, replace drops the earlier row of that id and writes
        // this one whole rather than updating it.
        DatabaseHelper.getDefaultDatabase().replace("PersonCacheItem", null, cv);
    }

    /** The cached person, or null when the id is unknown. */
    public static PersonDetail getPersonDetail(String personId) {
        List<Person> list = query("personId=?", personId);
        // The cast holds because read always builds a PersonDetail.
        return list.isEmpty() ? null : (PersonDetail) list.get(0);
    }

    public static Person getPersonByWbUserId(String wbUserId) {
        List<Person> list = query("wbUserId=?", wbUserId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The person who signs in with the account (a phone number or an e-mail address). */
    public static Person getPersonByAccount(String account) {
        // Each list column and the account are wrapped in commas so that only a whole entry
        // matches: phone "123,456" becomes ",123,456,", which holds ",456," but not ",45,". A NULL
        // column makes its instr NULL, so that column does not match.
        List<Person> list = query("instr(','||phone||',', ','||?||',') > 0 OR defaultPhone=? "
                + "OR instr(','||mobilePhone||',', ','||?||',') > 0 OR instr(','||email||',', ','||?||',') > 0",
                account, account, account, account);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The favourites: bit 1 of hasOpened. */
    public static List<Person> getFavPersons() {
        // Tests bit value 2: hasOpened 3 matches, while 1 does not. No args are passed, so query's
        // null check does not apply.
        return query("(hasOpened & 2) = 2");
    }

    static List<Person> query(String where, String... args) {
        List<Person> list = new ArrayList<>();
        // A null first argument returns an empty list without querying; only args[0] is checked.
        if (args.length > 0 && args[0] == null) {
            return list;
        }
        // All columns are selected, which read needs, and results are ordered by name.
        Cursor c = DatabaseHelper.getDefaultDatabase().query("PersonCacheItem", null, where, args, null, null, "name");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static Person read(Cursor c) {
        Person p = new PersonDetail();
        p.id = c.getString(c.getColumnIndexOrThrow("personId"));
        p.wbUserId = c.getString(c.getColumnIndexOrThrow("wbUserId"));
        p.name = c.getString(c.getColumnIndexOrThrow("name"));
        p.photoId = c.getString(c.getColumnIndexOrThrow("photoId"));
        p.photoUrl = c.getString(c.getColumnIndexOrThrow("photoUrl"));
        p.hasOpened = c.getInt(c.getColumnIndexOrThrow("hasOpened"));
        p.defaultPhone = c.getString(c.getColumnIndexOrThrow("defaultPhone"));
        p.phone = list(c.getString(c.getColumnIndexOrThrow("phone")));
        p.mobilePhone = list(c.getString(c.getColumnIndexOrThrow("mobilePhone")));
        p.email = list(c.getString(c.getColumnIndexOrThrow("email")));
        p.jobTitle = c.getString(c.getColumnIndexOrThrow("jobTitle"));
        p.department = c.getString(c.getColumnIndexOrThrow("department"));
        p.partnerType = c.getInt(c.getColumnIndexOrThrow("partnerType"));
        p.menuStr = c.getString(c.getColumnIndexOrThrow("menu"));
        // menuStr is parsed again into p.menu on each read. A null or invalid menu lands in the
        // catch, and entries parsed before a bad one stay added.
        try {
            org.json.JSONArray menu = new org.json.JSONArray(p.menuStr);
            for (int i = 0; i < menu.length(); i++) {
                p.menu.add(com.dornemex.eas.eclite.model.CloudAppModel.parse(menu.getJSONObject(i)));
            }
        } catch (org.json.JSONException | NullPointerException e) {
            // No menu, or not one as the server sends it: the person has none.
        }
        p.state = c.getInt(c.getColumnIndexOrThrow("state"));
        p.note = c.getString(c.getColumnIndexOrThrow("note"));
        p.subscribe = c.getInt(c.getColumnIndexOrThrow("subscribe"));
        p.share = c.getInt(c.getColumnIndexOrThrow("share"));
        p.fold = c.getInt(c.getColumnIndexOrThrow("fold"));
        p.manager = c.getInt(c.getColumnIndexOrThrow("manager"));
        p.reply = c.getInt(c.getColumnIndexOrThrow("reply"));
        p.canUnsubscribe = c.getInt(c.getColumnIndexOrThrow("canUnsubscribe"));
        p.hisNews = c.getInt(c.getColumnIndexOrThrow("hisNews"));
        return p;
    }

    /** The entries of a list stored as text, joined by commas. */
    private static java.util.List<String> list(String text) {
        java.util.List<String> l = new java.util.ArrayList<>();
        // Null or empty text gives an empty list. split drops trailing empty entries, so "a,b,"
        // gives ["a","b"], while "a,,b" keeps the empty middle entry.
        if (text != null && !text.isEmpty()) {
            l.addAll(java.util.Arrays.asList(text.split(",")));
        }
        return l;
    }
}
