package com.dornemex.emp.shell.manager;

import com.dornemex.emp.shell.config.ShellPreferences;

/**
 * The settings the app loads from the server, under the name newer screens use; the same settings
 * as com.dornemex.emp.shell.config.AutoLoadManager, kept in the same place.
 */
public class AutoLoadManager extends com.dornemex.emp.shell.config.AutoLoadManager {

    private static final AutoLoadManager instance = new AutoLoadManager();

    public static AutoLoadManager getInstance() {
        return instance;
    }

    /** Whether the shell loads the company's pages itself (its own web view) rather than light apps. */
    public boolean isEnabled() {
        return ShellPreferences.getInstance().getBoolean("auto_load_enabled");
    }

    /** The server's address with a trailing slash, for paths relative to it (such as app icons). */
    public String getBaseUrl() {
        return getServerUrl() + "/";
    }
}
