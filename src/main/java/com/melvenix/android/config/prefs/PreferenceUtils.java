package com.melvenix.android.config.prefs;

/**
 * The app's switches (com.melvenix.android.data.prefs.PreferenceUtils) under the name the to-do
 * list uses, with the filter it showed last.
 */
public class PreferenceUtils extends com.melvenix.android.data.prefs.PreferenceUtils {

    /** The public account (tag) the to-do list was filtered by last; blank for none. */
    public static void setLastTodoTag(String tag) {
        prefs().edit().putString("last_todo_tag", tag).apply();
    }
}
