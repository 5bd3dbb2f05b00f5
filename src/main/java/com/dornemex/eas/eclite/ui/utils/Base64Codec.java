package com.dornemex.eas.eclite.ui.utils;

import android.util.Base64;

/**
 * Base64 text to bytes, as pages send images and thumbnails; a data: URL's header is skipped.
 */
public class Base64Codec {

    /** The bytes the text stands for; empty for an empty text. */
    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        int comma = text.startsWith("data:") ? text.indexOf(',') : -1;
        return Base64.decode(text.substring(comma + 1), Base64.DEFAULT);
    }
}
