package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Texts and short messages from anywhere in the app.
 */
public class DialogHelper {

    public static String getString(int resId) {
        return MelvenixApplication.getContext().getString(resId);
    }

    /** The app's text with that id, its placeholders filled with the arguments. */
    public static String getString(int resId, Object... args) {
        return MelvenixApplication.getContext().getString(resId, args);
    }

    /** The app's text with that id, its placeholders filled, as getString. */
    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    /** The app's text with that id, as getString. */
    public static String getResString(int resId) {
        return getString(resId);
    }

    /** Opens the address in the browser; nothing happens when no app takes it. */
    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /** Shows a short hint to the user. */
    public static void showTip(String message) {
        showToast(message);
    }

    public static void showToast(String message) {
        Toast.makeText(MelvenixApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Images from the bytes pages send. */
    public static class BitmapHelper {

        /** The picture the bytes hold, or null when they hold none. */
        public static Bitmap toBitmap(byte[] data) {
            return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    /**
     * Tells whether the device is online.
     */
    public static class NetworkChecker {

        public static boolean isNetworkAvailable() {
            ConnectivityManager manager = (ConnectivityManager) MelvenixApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    /** Sizes on the screen. */
    public static class Density {

        /** The pixels of the density-independent size. */
        public static int dip2px(float dp) {
            return com.melvenix.android.util.ResourceUtils.Dimens.dpToPx(dp);
        }
    }

    /** A dialog that asks the user to confirm: the message, the positive and the negative button. */
    public static class ConfirmDialog {

        public static android.app.AlertDialog show(Activity activity, String title, String message, String positive,
                String negative, android.content.DialogInterface.OnClickListener onPositive,
                android.content.DialogInterface.OnClickListener onNegative) {
            return new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
        }
    }

    /** The application's context, for work that outlives a screen. */
    public static Context getAppContext() {
        return MelvenixApplication.getContext();
    }
}
