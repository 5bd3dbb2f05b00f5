package com.dornemex.emp.shell;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts secrets (passwords, codes) before they are sent: AES/ECB/PKCS5Padding under the MD5
 * of the key (the account's phone number), as Base64 without line breaks.
 */
public class EncryptUtils {

    /** The text encrypted under the key; "" for no text. */
    public static String encrypt(String key, String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5")
                    .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }
}
