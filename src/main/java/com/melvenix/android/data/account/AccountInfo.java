package com.melvenix.android.data.account;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.model.Contact;

/**
 * The signed-in account's store (UserPrefs) under the name that the company screens call.
 */
public class AccountInfo extends com.melvenix.android.data.prefs.AccountInfo {

    /** The signed-in user, or null when nobody is signed in. */
    public static Contact getUser() {
        return UserPrefs.readUser(new Contact());
    }

    /** The phone number bound to the signed-in account. */
    public static String getPhone() {
        return UserPrefs.getPhoneNumber();
    }

    /** Keeps the phone number that is being registered, as the register screen took it. */
    public static void saveRegisterAccount(String account) {
        UserPrefs.prefs().edit().putString("register_account", account).apply();
    }

    /** Keeps the network (company) the app works in; "" forgets it until the next sign-in. */
    public static void setNetwork(String network) {
        UserPrefs.prefs().edit().putString("network_id", network).apply();
    }
}
