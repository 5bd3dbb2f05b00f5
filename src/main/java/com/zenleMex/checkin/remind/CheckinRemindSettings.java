package com.zenleMex.checkin.remind;

/**
 * The sign-in reminders kept on this device (dao.CheckinRemindSettings) under the package name
 * the reminder alarm imports.
 */
public class CheckinRemindSettings extends com.zenleMex.checkin.dao.CheckinRemindSettings {

    private static final CheckinRemindSettings instance = new CheckinRemindSettings();

    public static CheckinRemindSettings getInstance() {
        return instance;
    }
}
