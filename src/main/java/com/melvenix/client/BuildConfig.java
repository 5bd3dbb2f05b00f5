package com.melvenix.client;

/**
 * The build's settings, as Android's build would write them for a release build.
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melvenix.client";

    private BuildConfig() {
    }
}
