package com.dornemex.emp.shell.common;

/**
 * The settings the app loads from the server, under the name the app center and timeline use; the
 * same settings as com.dornemex.emp.shell.config.AutoLoadManager, kept in the same place.
 */
public class AutoLoadManager extends com.dornemex.emp.shell.config.AutoLoadManager {

    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }
}
