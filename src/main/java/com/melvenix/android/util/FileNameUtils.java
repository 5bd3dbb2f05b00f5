package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * File names as uploads carry them.
 */
public class FileNameUtils {

    /** The name percent-encoded as UTF-8 (spaces as %20), so any name passes in a request. */
    public static String encodeName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }
}
