package com.dornemex.eas.eclite.support.dialog;

import android.app.ProgressDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.melvenix.client.R;

/**
 * Confirmation dialogs with up to three buttons; a button with no text is left out.
 */
public class ConfirmDialogHelper {

    /** What a button of show's dialog does. */
    public interface Callback {
        void callback();
    }

    /** Asks to confirm: the confirm button runs confirm, the cancel button runs cancel. */
    public static AlertDialog show(Activity activity, String title, String message,
                                   final Callback confirm, final Callback cancel) {
        return showDialog(activity, title, message,
                activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm.callback();
                    }
                },
                activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.callback();
                    }
                }, null, null, true);
    }

    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positive,
                                         String negativeText, DialogInterface.OnClickListener negative,
                                         String neutralText, DialogInterface.OnClickListener neutral,
                                         boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negative);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, neutral);
        }
        return builder.show();
    }

    /** Asks to confirm, with the left (cancel) and right (confirm) buttons' texts and actions. */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                String leftText, DialogInterface.OnClickListener left,
                                                String rightText, DialogInterface.OnClickListener right) {
        return showDialog(activity, title, message, rightText, right, leftText, left, null, null, true);
    }

    /** A spinning dialog with the message, not yet shown. */
    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
