package com.melvenix.android.util;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's settings (com.melvenix.android.config.AppConfig) and its storage folders on this
 * device: the pictures, attachments, voice messages, videos and files it keeps, which the cache
 * screen measures and clears, and the sizes and lengths it shows of them.
 */
public class AppConfig extends com.melvenix.android.config.AppConfig {

    public static final String STORAGE_DIR = MelvenixApplication.getContext().getFilesDir() + "/melvenix/";
    public static final String IMAGE_DIR = STORAGE_DIR + "image/";
    public static final String ATTACH_DIR = STORAGE_DIR + "attach/";
    public static final String VOICE_DIR = STORAGE_DIR + "voice/";
    public static final String VIDEO_DIR = STORAGE_DIR + "video/";
    /** Where the camera puts the photos the app asks it for. */
    public static final String PHOTO_DIR = STORAGE_DIR + "photo/";
    /** The logs of the app and its SDKs. */
    public static final String LOG_PATH = STORAGE_DIR + "log/";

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

    public static final String VIDEO_DIR_PATH = VIDEO_DIR;
    /** Files fetched from the server to be read here. */
    public static final String FILE_DIR = STORAGE_DIR + "files/";

    /** The file's size as it is shown, such as "1.5M"; "0B" for a file that isn't there. */
    public static String getFileSize(String path) {
        File file = path == null ? null : new File(path);
        return CollectionUtils.formatSize(file != null && file.isFile() ? file.length() : 0);
    }

    public static String getFileSizeText(String path) {
        return getFileSize(path);
    }

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** The length of the prepared player's video as minutes and seconds, such as "0:07". */
    public static String formatDuration(MediaPlayer player, String path) {
        int seconds = 0;
        try {
            seconds = Math.max(0, player.getDuration() / 1000);
        } catch (IllegalStateException e) {
            // a player that couldn't open the file has no length
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDurationText(MediaPlayer player, String path) {
        return formatDuration(player, path);
    }

    /** Where the file at the address is kept on the device once fetched. */
    public static String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return FILE_DIR + (name.isEmpty() ? Integer.toHexString(url.hashCode()) : name);
    }

    /** The file name an address ends with, without its query. */
    public static String getFileName(String url) {
        String path = url == null ? "" : url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
