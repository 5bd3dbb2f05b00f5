package com.melvenix.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The mark the app writes at the head of its own video files: a text in Base64.
 */
public class StringEncoder {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
