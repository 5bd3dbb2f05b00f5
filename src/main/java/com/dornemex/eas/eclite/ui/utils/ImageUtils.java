package com.dornemex.eas.eclite.ui.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Picture helpers of the chats.
 */
public class ImageUtils {

    /** The key a network picture is cached under: the MD5 of its address, in hex. */
    public static String toImageId(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** The file name an image that a page sends as Base64 text is kept under: its key, as a JPEG. */
    public static String getImageFileName(String base64) {
        return toImageId(base64 == null ? "" : base64) + ".jpg";
    }
}
