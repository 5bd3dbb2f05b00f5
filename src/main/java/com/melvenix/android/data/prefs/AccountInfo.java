package com.melvenix.android.data.prefs;

/**
 * The signed-in account's store (UserPrefs) under the name that the account screens call.
 */
public class AccountInfo extends UserPrefs {
}
