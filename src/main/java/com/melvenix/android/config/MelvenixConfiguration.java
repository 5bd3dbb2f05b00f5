package com.melvenix.android.config;

/**
 * The app's server addresses as the light-app screens read them.
 */
public class MelvenixConfiguration {

    /** The app's server (the server_url setting), as AppConfig.getServerUrl gives it. */
    public static String getXtHttpUrl() {
        return AppConfig.getServerUrl();
    }
}
