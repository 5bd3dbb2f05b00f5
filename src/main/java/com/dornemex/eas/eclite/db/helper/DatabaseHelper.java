package com.dornemex.eas.eclite.db.helper;

/**
 * The local store (data.db.DatabaseHelper) under the name the push code imports.
 */
public class DatabaseHelper {

    public static com.dornemex.eas.eclite.data.db.DatabaseHelper getInstance() {
        return com.dornemex.eas.eclite.data.db.DatabaseHelper.getInstance();
    }
}
