package com.melvenix.android.app.user;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.User;

/** The signed-in user, as the status screen reads it. */
public class AppGlobals {

    /** The signed-in user; an empty one when nobody is signed in. */
    public static User getUser() {
        Contact contact = UserPrefs.getUser();
        User user = new User();
        if (contact != null) {
            user.id = contact.getId();
            user.screenName = contact.getScreenName();
        }
        return user;
    }
}
