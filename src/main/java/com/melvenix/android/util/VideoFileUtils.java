package com.melvenix.android.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Video files that carry the app's mark (StringEncoder) at their head: reading the mark, and
 * copying the video without it so that a player can open it.
 */
public class VideoFileUtils {

    /** Copy mode that leaves out the file's head. */
    public static final int MODE_SKIP_HEAD = 2;

    /** The file's first length bytes as text; "" when the file can't be read. */
    public static String readHead(String path, int length) {
        if (path == null || length <= 0) {
            return "";
        }
        byte[] head = new byte[length];
        int read = 0;
        try (InputStream in = new FileInputStream(path)) {
            int n;
            while (read < length && (n = in.read(head, read, length - read)) > 0) {
                read += n;
            }
        } catch (IOException e) {
            return "";
        }
        return new String(head, 0, read, StandardCharsets.ISO_8859_1);
    }

    /**
     * Copies the file; with MODE_SKIP_HEAD its first headLength bytes, the mark, stay out of the
     * copy.
     */
    public static void copyFile(String source, String target, int mode, int headLength) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            if (mode == MODE_SKIP_HEAD) {
                long skipped = 0;
                while (skipped < headLength) {
                    long n = in.skip(headLength - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
