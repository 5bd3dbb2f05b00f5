package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's settings (com.melvenix.android.config.AppConfig) and its folders on this device.
 */
public class AppConfig extends com.melvenix.android.config.AppConfig {

    public static final String STORAGE_DIR = MelvenixApplication.getContext().getFilesDir() + "/melvenix/";
    public static final String IMAGE_DIR = STORAGE_DIR + "image/";
    /** The logs of the app and its SDKs. */
    public static final String LOG_PATH = STORAGE_DIR + "log/";
}
