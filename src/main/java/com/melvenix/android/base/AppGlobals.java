package com.melvenix.android.base;

/**
 * The app's stores (com.melvenix.android.config.AppGlobals: the account, the preferences) under
 * the name the profile screen imports.
 */
public class AppGlobals extends com.melvenix.android.config.AppGlobals {
}
