package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's settings (com.melvenix.android.config.AppConfig) and its storage folders on this
 * device: the pictures, attachments, voice messages and videos it keeps, which the cache screen
 * measures and clears.
 */
public class AppConfig extends com.melvenix.android.config.AppConfig {

    public static final String STORAGE_DIR = MelvenixApplication.getContext().getFilesDir() + "/melvenix/";
    public static final String IMAGE_DIR = STORAGE_DIR + "image/";
    public static final String ATTACH_DIR = STORAGE_DIR + "attach/";
    public static final String VOICE_DIR = STORAGE_DIR + "voice/";
    public static final String VIDEO_DIR = STORAGE_DIR + "video/";

    private static final String[][] CACHES = {
            {"image", IMAGE_DIR}, {"attach", ATTACH_DIR}, {"voice", VOICE_DIR}, {"video", VIDEO_DIR}};

    /** The bytes each chosen category ("image", "attach", "voice", "video") takes up. */
    public static Map<String, Long> getCacheSize(boolean image, boolean attach, boolean voice, boolean video) {
        boolean[] chosen = {image, attach, voice, video};
        Map<String, Long> sizes = new LinkedHashMap<>();
        for (int i = 0; i < CACHES.length; i++) {
            if (chosen[i]) {
                sizes.put(CACHES[i][0], sizeOf(new File(CACHES[i][1])));
            }
        }
        return sizes;
    }

    /** Deletes the chosen categories' files; for each, whether all of them went. */
    public static Map<String, Boolean> clearCache(boolean image, boolean attach, boolean voice, boolean video) {
        boolean[] chosen = {image, attach, voice, video};
        Map<String, Boolean> results = new LinkedHashMap<>();
        for (int i = 0; i < CACHES.length; i++) {
            if (chosen[i]) {
                results.put(CACHES[i][0], deleteContents(new File(CACHES[i][1])));
            }
        }
        return results;
    }

    private static long sizeOf(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            return f.isFile() ? f.length() : 0;
        }
        long total = 0;
        for (File c : children) {
            total += sizeOf(c);
        }
        return total;
    }

    private static boolean deleteContents(File dir) {
        File[] children = dir.listFiles();
        boolean ok = true;
        for (int i = 0; children != null && i < children.length; i++) {
            ok &= deleteContents(children[i]) & children[i].delete();
        }
        return ok;
    }
}
