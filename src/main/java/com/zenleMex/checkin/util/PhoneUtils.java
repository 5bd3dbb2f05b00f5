package com.zenleMex.checkin.util;

/**
 * Phone numbers as the check-in logs write them.
 */
public class PhoneUtils {

    /** The number without spaces, dashes or a +86 prefix; "" for none. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[\\s-]", "");
        return digits.startsWith("+86") ? digits.substring(3) : digits;
    }
}
