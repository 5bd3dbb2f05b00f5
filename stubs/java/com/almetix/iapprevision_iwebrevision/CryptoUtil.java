package com.almetix.iapprevision_iwebrevision;

import android.util.Base64;

/**
 * Stand-in for the handwriting-signature SDK's cipher of the revision server's data, whose
 * algorithm and key can't be had: takes the data as the stand-in server would send it, Base64
 * written in the given alphabet with no cipher over it, and gives back its bytes.
 */
public class CryptoUtil {

    private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    /** The SDK's key; the stand-in uses none. */
    public static final String KEY = "";

    public static byte[] decrypt(String data, String key, String alphabet) {
        StringBuilder standard = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            int at = alphabet.indexOf(data.charAt(i));
            if (at >= 0) {
                standard.append(STANDARD.charAt(at));
            }
        }
        return Base64.decode(standard.toString(), Base64.DEFAULT);
    }
}
