package com.melvenix.android.util;

import java.io.File;
import java.io.IOException;

/** Copies of files the app saves. */
public class FileUtils {

    /** Copies from to to, making its folder; an existing file is kept unless overwrite. */
    public static boolean copyFile(String from, String to, boolean overwrite) {
        File target = new File(to);
        if (target.exists() && !overwrite) {
            return false;
        }
        try {
            org.apache.commons.io.FileUtils.copyFile(new File(from), target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
