package com.dornemex.emp.shell.prefs;

/**
 * The values the shell keeps between runs (shell.config.ShellPreferences) under the name some
 * screens import.
 */
public class ShellPreferences extends com.dornemex.emp.shell.config.ShellPreferences {

    private static final ShellPreferences instance = new ShellPreferences();

    public static ShellPreferences getInstance() {
        return instance;
    }
}
