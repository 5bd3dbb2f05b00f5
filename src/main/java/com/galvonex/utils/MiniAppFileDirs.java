package com.galvonex.utils;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;

/**
 * Each mini app's own folders: the files it keeps (save) and those it may lose (cache), made
 * when asked for.
 */
public final class MiniAppFileDirs {

    private MiniAppFileDirs() {
    }

    public static File getSaveDir(String appId) {
        return dir(new File(MelvenixApplication.getContext().getFilesDir(), "miniapp"), appId);
    }

    public static File getCacheDir(String appId) {
        return dir(new File(MelvenixApplication.getContext().getCacheDir(), "miniapp"), appId);
    }

    private static File dir(File root, String appId) {
        File dir = new File(root, appId == null || appId.isEmpty() ? "default" : appId);
        dir.mkdirs();
        return dir;
    }
}
