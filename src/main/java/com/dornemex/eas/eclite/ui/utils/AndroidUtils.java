package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Hands an address to the device's browser. */
public class AndroidUtils {

    /** Opens the address in the browser; nothing happens when no browser takes it. */
    public static void startBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            // no app opens this address
        }
    }

    /** The app's text of the resource id. */
    public static String getString(int resId) {
        return com.melvenix.android.config.MelvenixApplication.getContext().getString(resId);
    }
}
