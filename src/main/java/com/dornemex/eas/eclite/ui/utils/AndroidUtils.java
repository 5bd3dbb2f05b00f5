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

    /** The app's text of the resource id, as getString. */
    public static String getResString(int resId) {
        return getString(resId);
    }

    /** The label screens' dialogs. */
    public static class DialogHelper {

        /** A dialog with the message and two buttons, the positive one first. */
        public static android.app.AlertDialog showConfirmDialog(Activity activity, String title, String message,
                String positive, String negative, android.content.DialogInterface.OnClickListener onPositive,
                android.content.DialogInterface.OnClickListener onNegative) {
            return com.dornemex.eas.eclite.ui.utils.DialogHelper.ConfirmDialog.show(activity, title, message,
                    positive, negative, onPositive, onNegative);
        }

        /** A dialog with the message and one button. */
        public static android.app.AlertDialog showAlertDialog(Activity activity, String title, String button,
                String message, android.content.DialogInterface.OnClickListener onButton) {
            return new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(button, onButton).show();
        }
    }
}
