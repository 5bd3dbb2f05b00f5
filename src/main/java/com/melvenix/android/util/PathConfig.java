package com.melvenix.android.util;

import java.io.File;

/** Where the app keeps its files; each folder ends with a separator. */
public class PathConfig {

    public static final String VOICE_DIR = new File(
            com.melvenix.android.config.MelvenixApplication.getContext().getFilesDir(), "voice").getPath()
            + File.separator;
}
