package com.melvenix.android.app;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;

/**
 * The app's stores (com.melvenix.android.config.AppGlobals) under the name that the profile and
 * network screens call, with the signed-in user.
 */
public class AppGlobals extends com.melvenix.android.config.AppGlobals {

    /** The app's current state. */
    public static class AppContext {

        /** The signed-in user, or null when nobody is signed in. */
        public static Contact getUser() {
            return UserPrefs.readUser(new com.melvenix.android.model.Contact());
        }
    }
}
