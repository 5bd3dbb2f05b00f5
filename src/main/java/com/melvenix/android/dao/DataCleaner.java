/*
 * Wipes what the app keeps on the device: clearDatabase deletes every database the context lists,
 * and clearCache empties the cache folder, children before parents, leaving the folder itself.
 */
package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;

/**
 * Drops what the app keeps of the account it leaves: its databases and its cached files.
 */
public class DataCleaner {

    public static void clearDatabase() {
        Context context = MelvenixApplication.getContext();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    public static void clearCache() {
        delete(MelvenixApplication.getContext().getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        // A null file, or a plain file whose listFiles gives null, has no children to visit.
        File[] children = file == null ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i], true);
        }
        if (self) {
            file.delete();
        }
    }
}
