package com.melvenix.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

/**
 * Starting screens (ActivityLauncher) under the name the chat settings call.
 */
public class ActivityUtils {

    public static void startForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        ActivityLauncher.startForResult(from, to, bundle, requestCode);
    }

    /** Puts the text on the clipboard. */
    public static void copyText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
