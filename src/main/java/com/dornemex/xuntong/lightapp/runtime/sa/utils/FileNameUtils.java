package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import org.apache.commons.io.FilenameUtils;

/** File names of the bridge's local files. */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The name of the file at the path, without its folders. */
    public static String getName(String path) {
        return FilenameUtils.getName(path);
    }
}
