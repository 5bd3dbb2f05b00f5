package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's own switches, kept in one preferences file.
 */
public class PreferenceUtils {

    static SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Whether the user has set a gesture password. */
    public static boolean isUnlockEnabled() {
        return prefs().getString("unlock_pattern", null) != null;
    }

    public static String getUnlockPattern() {
        return prefs().getString("unlock_pattern", null);
    }

    /** Whether the gesture password has been given since the app last came to the front. */
    public static boolean isUnlockLocked() {
        return prefs().getBoolean("unlock_locked", false);
    }

    public static void setUnlockLocked(boolean locked) {
        prefs().edit().putBoolean("unlock_locked", locked).apply();
    }

    public static void setInLoginPage(boolean inLoginPage) {
        prefs().edit().putBoolean("in_login_page", inLoginPage).apply();
    }

    /** Whether the workbench's welcome animation plays its animations; off unless switched on. */
    public static boolean isInitAnimationEnabled() {
        return prefs().getBoolean("init_animation_enabled", false);
    }

    /** Whether the welcome animation was already shown, so that it closes without the rocket. */
    public static boolean hasShownIntro() {
        return prefs().getBoolean("intro_shown", false);
    }

    public static void setIntroShown(boolean shown) {
        prefs().edit().putBoolean("intro_shown", shown).apply();
    }

    /** Whether the welcome animation still waits to be finished. */
    public static void setInitPending(boolean pending) {
        prefs().edit().putBoolean("init_pending", pending).apply();
    }

    /** Whether the company wants its name and the user's drawn over the app's pages. */
    public static boolean isWaterMarkEnabled() {
        return prefs().getBoolean("water_mark_enabled", false);
    }

    /** Whether the guide of the named feature is still to be shown. */
    public static boolean shouldShowGuide(String feature) {
        return !prefs().getBoolean("guide_shown_" + feature, false);
    }

    public static void markGuideShown(String feature) {
        prefs().edit().putBoolean("guide_shown_" + feature, true).apply();
    }

    /** How pushes come: 1 WebSocket only, 2 WebSocket with polling while it reconnects, else polling. */
    public static int getPushWay() {
        return prefs().getInt("push_way", 0);
    }

    public static void setPushWay(int way) {
        prefs().edit().putInt("push_way", way).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
