package com.melvenix.android.util;

/**
 * Text checks (ui.utils.StringHelper) under the name the organisation screen uses.
 */
public class StringHelper extends com.dornemex.eas.eclite.ui.utils.StringHelper {

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
