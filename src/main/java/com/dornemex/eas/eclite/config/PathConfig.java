package com.dornemex.eas.eclite.config;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;

/**
 * The folders of the chat's files (no separator at the end), made on first use: pictures taken
 * or turned for sending, and voice recordings (the app's voice folder).
 */
public class PathConfig extends com.melvenix.android.util.PathConfig {

    public static final String IMAGE_PATH = folder(
            new File(MelvenixApplication.getContext().getFilesDir(), "image").getPath());
    public static final String VOICE_PATH = folder(new File(VOICE_DIR).getPath());

    private static String folder(String path) {
        new File(path).mkdirs();
        return path;
    }
}
