package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's own switches, kept in one preferences file.
 */
public class PreferenceUtils {

    protected static SharedPreferences prefs() {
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

    /** Whether the watermark shows over the app's pages, as isWaterMarkEnabled. */
    public static boolean isShowWaterMark() {
        return isWaterMarkEnabled();
    }

    /** Whether the company wants its name and the user's drawn over the app's pages. */
    public static boolean isWaterMarkEnabled() {
        return prefs().getBoolean("water_mark_enabled", false);
    }

    /** A payment a page started is under way, waits for its result, or wants its page reloaded. */
    public static void setPayStarted(boolean started) {
        prefs().edit().putBoolean("pay_started", started).apply();
    }

    public static void setPayPending(boolean pending) {
        prefs().edit().putBoolean("pay_pending", pending).apply();
    }

    public static void setPayRefresh(boolean refresh) {
        prefs().edit().putBoolean("pay_refresh", refresh).apply();
    }

    /** What the WeChat share under way was for: the community, a sign-in, or a page waiting for it. */
    public static boolean isWxCommunityShare() {
        return prefs().getBoolean("wx_community_share", false);
    }

    public static void setWxCommunityShare(boolean share) {
        prefs().edit().putBoolean("wx_community_share", share).apply();
    }

    public static boolean isWxAuthShare() {
        return prefs().getBoolean("wx_auth_share", false);
    }

    public static void setWxAuthShare(boolean share) {
        prefs().edit().putBoolean("wx_auth_share", share).apply();
    }

    public static boolean isWxShareCallbackEnabled() {
        return prefs().getBoolean("wx_share_callback", false);
    }

    public static void setWxShareCallbackEnabled(boolean enabled) {
        prefs().edit().putBoolean("wx_share_callback", enabled).apply();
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

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Whether lists show the company's watermark: as the company's setting says. */
    public static boolean isWaterMarkShown() {
        return isWaterMarkEnabled();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Whether the older organisation screen loads its levels in detail; off unless switched on. */
    public static boolean isOrgDetailEnabled() {
        return prefs().getBoolean("org_detail_enabled", false);
    }
}
