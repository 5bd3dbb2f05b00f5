package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import java.io.File;
import java.io.IOException;

/** Copies of the bridge's local files. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Copies the file to the target, making its folder; an existing target is replaced. */
    public static void copyFile(File source, File target) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(source, target);
    }
}
