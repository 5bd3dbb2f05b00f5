/*
 * Keeps the user's added apps in app_center.db: save writes an app as one row in the portal table
 * and one in the local table, delete removes both, and the queries read only the portal table back
 * into CloudAppInfo. The constructor sets up one open helper shared by every instance, so it must
 * run before any other call; it is rebuilt when the application context changes or the database
 * file is gone.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornemex.eas.eclite.cache.LocalAppCacheItem;
import com.dornemex.eas.eclite.cache.PortalAppCacheItem;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.melvenix.android.config.MelvenixApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The apps the user has added, kept on the device: each app's record in the portal app table
 * (PortalAppCacheItem) and when it was added in the local app table (LocalAppCacheItem).
 */
public class AppDao {

    private static final String PORTAL = PortalAppCacheItem.DEFAULT.getTableName();
    private static final String LOCAL = LocalAppCacheItem.DUMMY.getTableName();

    /**
     * Static, so all AppDao instances share one helper and one connection; the class lock guards
     * it only while it is swapped.
     */
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /** The owner names the table set; "" is the signed-in account's. */
    public AppDao(String owner) {
        synchronized (AppDao.class) {
            Context context = MelvenixApplication.getContext();
            // A missing file means the old helper's connection points at a deleted database, so it
            // is closed and a new helper lets onCreate make the tables again.
            if (helper == null || helperContext != context
                    || !context.getDatabasePath("app_center.db").exists()) {
                if (helper != null) {
                    helper.close();
                }
                helperContext = context;
                // Version 1; onCreate makes both tables from the cache items' own SQL.
                helper = new SQLiteOpenHelper(context, "app_center.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        db.execSQL(PortalAppCacheItem.DEFAULT.getCreateSQL());
                        db.execSQL(LocalAppCacheItem.DUMMY.getCreateSQL());
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
    }

    /** Keeps the app, replacing an earlier record of the same id. */
    public void save(CloudAppInfo app) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String id = String.valueOf(app.getAppId());
        // Both rows of the id are removed first, so saving an app again replaces it rather than
        // adding a second copy.
        db.delete(PORTAL, "appId=?", new String[]{id});
        db.delete(LOCAL, "appId=?", new String[]{id});
        ContentValues cv = new ContentValues();
        cv.put("appId", id);
        cv.put("appType", app.getAppType());
        cv.put("portalType", app.getPortalType());
        cv.put("appName", app.getAppName());
        cv.put("appLogo", app.getAppLogo());
        cv.put("webURL", app.getWebURL());
        cv.put("appClientVersion", app.getAppClientVersion());
        cv.put("appNote", app.getAppNote());
        // isDeleted is kept as 1 or 0 in appStatus; query turns 1 back into true and anything else
        // into false.
        cv.put("appStatus", app.isDeleted() ? 1 : 0);
        db.insert(PORTAL, null, cv);
        ContentValues local = new ContentValues();
        local.put("appId", id);
        local.put("portalType", app.getPortalType());
        // Stamped with the time of saving, formatted with Locale.US so the text does not follow
        // the device language.
        local.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        db.insert(LOCAL, null, local);
    }

    /** The kept app with the id, or null. */
    public CloudAppInfo queryByAppId(String appId) {
        List<CloudAppInfo> list = query("appId=?", new String[]{appId});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every kept app, the first added first. */
    public List<CloudAppInfo> queryAll() {
        return query(null, null);
    }

    public void delete(String appId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(PORTAL, "appId=?", new String[]{appId});
        db.delete(LOCAL, "appId=?", new String[]{appId});
    }

    private List<CloudAppInfo> query(String where, String[] args) {
        List<CloudAppInfo> list = new ArrayList<CloudAppInfo>();
        // A null selection reads every row; rows come sorted by the portal table's id column.
        Cursor c = helper.getReadableDatabase().query(PORTAL, null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                CloudAppInfo app = new CloudAppInfo();
                app.setAppId(c.getString(c.getColumnIndexOrThrow("appId")));
                app.setAppType(c.getInt(c.getColumnIndexOrThrow("appType")));
                app.setPortalType(c.getInt(c.getColumnIndexOrThrow("portalType")));
                app.setAppName(c.getString(c.getColumnIndexOrThrow("appName")));
                app.setAppLogo(c.getString(c.getColumnIndexOrThrow("appLogo")));
                app.setWebURL(c.getString(c.getColumnIndexOrThrow("webURL")));
                app.setAppClientVersion(c.getString(c.getColumnIndexOrThrow("appClientVersion")));
                app.setAppNote(c.getString(c.getColumnIndexOrThrow("appNote")));
                app.setDeleted(c.getInt(c.getColumnIndexOrThrow("appStatus")) == 1);
                list.add(app);
            }
        } finally {
            // Closed in finally so a missing column, which getColumnIndexOrThrow reports by
            // throwing, does not leave the cursor open.
            c.close();
        }
        return list;
    }

    /** Keeps the apps, as save does for each. */
    public void setCouldAppInfoList(List<CloudAppInfo> apps) {
        // Each app is its own delete-and-insert, so an id listed twice ends with the later app's
        // record.
        for (CloudAppInfo app : apps) {
            save(app);
        }
    }
}
