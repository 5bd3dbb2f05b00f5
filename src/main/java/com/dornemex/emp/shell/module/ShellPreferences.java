package com.dornemex.emp.shell.module;

/**
 * The shell's settings (com.dornemex.emp.shell.config.ShellPreferences) under the name the
 * profile settings use, with the company's lock on changing the bound phone.
 */
public class ShellPreferences extends com.dornemex.emp.shell.config.ShellPreferences {

    private static final ShellPreferences instance = new ShellPreferences();

    public static ShellPreferences getInstance() {
        return instance;
    }

    /** "1" when the company does not let the user change the bound phone. */
    public String getPhoneBindLock() {
        return getString("phone_bind_lock");
    }
}
