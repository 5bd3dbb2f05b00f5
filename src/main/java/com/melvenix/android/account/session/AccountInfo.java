package com.melvenix.android.account.session;

import com.melvenix.android.domain.Contact;

/**
 * The signed-in account's store (com.melvenix.android.data.prefs.AccountInfo) under the name the
 * profile page uses.
 */
public class AccountInfo extends com.melvenix.android.data.prefs.AccountInfo {

    /** The signed-in user; one with no id when nobody is signed in. */
    public static Contact getUser() {
        Contact user = com.melvenix.android.data.prefs.UserPrefs.getUser();
        return user == null ? new Contact() : user;
    }
}
