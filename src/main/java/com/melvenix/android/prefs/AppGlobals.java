package com.melvenix.android.prefs;

/** The app's stores (config.AppGlobals), under the name the vote screen uses. */
public class AppGlobals extends com.melvenix.android.config.AppGlobals {
}
