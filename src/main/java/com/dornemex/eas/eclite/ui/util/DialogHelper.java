package com.dornemex.eas.eclite.ui.util;

/**
 * Texts and short messages (ui.utils.DialogHelper) under the package name some classes import.
 */
public class DialogHelper extends com.dornemex.eas.eclite.ui.utils.DialogHelper {

    /** The app's text with that id. */
    public static String resolveString(int resId) {
        return getString(resId);
    }
}
