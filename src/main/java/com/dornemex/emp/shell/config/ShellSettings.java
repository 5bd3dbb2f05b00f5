package com.dornemex.emp.shell.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Counts the shell keeps between runs, beside ShellPreferences: the unread to-do messages and
 * the unread notifications, as the server last told them.
 */
public class ShellSettings {

    private static final ShellSettings instance = new ShellSettings();

    public static ShellSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences("shell", Context.MODE_PRIVATE);
    }

    public int getUndoUnreadCount() {
        return prefs().getInt("undo_unread_count", 0);
    }

    public void setUndoUnreadCount(int count) {
        prefs().edit().putInt("undo_unread_count", count).apply();
    }

    public int getNotifyUnreadCount() {
        return prefs().getInt("notify_unread_count", 0);
    }

    public void setNotifyUnreadCount(int count) {
        prefs().edit().putInt("notify_unread_count", count).apply();
    }
}
