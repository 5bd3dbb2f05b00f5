package com.melvenix.android.setting;

/**
 * The app's settings for its network (com.melvenix.android.domain.AppSettings) under the name the
 * work circle screen imports.
 */
public class AppSettings extends com.melvenix.android.domain.AppSettings {
}
