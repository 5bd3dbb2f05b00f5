package com.melvenix.android.data.prefs;

/**
 * The app's own switches (PreferenceUtils) under the name the organisation screen reads.
 */
public class AppSettings extends PreferenceUtils {

    /**
     * Whether the organisation screen loads its levels in detail (heads, paged members, the
     * select-all row); on unless switched off, when it takes the plain levels.
     */
    public static boolean isNewMode() {
        return prefs().getBoolean("org_new_mode", true);
    }
}
