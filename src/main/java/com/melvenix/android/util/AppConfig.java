package com.melvenix.android.util;

import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Where the app keeps its files on the device's storage, and the sizes and lengths it shows of
 * them; the settings of com.melvenix.android.config.AppConfig come with it.
 */
public class AppConfig extends com.melvenix.android.config.AppConfig {

    /** The app's folder on the device's storage, with a slash at its end. */
    public static final String STORAGE_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/melvenix/";
    /** Pictures the user takes or edits. */
    public static final String IMAGE_DIR = STORAGE_DIR + "images/";
    /** Videos the user records. */
    public static final String VIDEO_DIR = STORAGE_DIR + "video/";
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
}
