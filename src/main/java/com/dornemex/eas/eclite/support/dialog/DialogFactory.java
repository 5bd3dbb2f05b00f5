/*
 * Builds two-button questions on ConfirmDialogHelper.showDialog, which shows the dialog at once
 * and leaves out any button whose text is empty. The right button takes the positive slot and the
 * left the negative, and clickOf adapts each View listener so it is handed the clicked button's
 * view.
 */
package com.dornemex.eas.eclite.support.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.melvenix.client.R;

/**
 * A question with a left (cancel) and a right (confirm) button, each told with the button's view.
 */
public class DialogFactory {

    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String leftText, final View.OnClickListener left,
                                         String rightText, final View.OnClickListener right,
                                         boolean cancelable, boolean cancelOnTouchOutside) {
        // The right listener goes in the positive slot and the left in the negative one, so right
        // means confirm.
        AlertDialog dialog = ConfirmDialogHelper.showDialog(activity, title, message,
                rightText, clickOf(right), leftText, clickOf(left), null, null, cancelable);
        // Set on a dialog that showDialog has already shown.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    /** A question with OK (confirm) and Cancel, each told through its listener. */
    public static AlertDialog showConfirm(Activity activity, String message, DialogInterface.OnClickListener confirm,
                                          DialogInterface.OnClickListener cancel) {
        // This dialog can always be cancelled with the back key.
        return ConfirmDialogHelper.showDialog(activity, null, message, activity.getString(R.string.btn_sure), confirm,
                activity.getString(R.string.btn_cancel), cancel, null, null, true);
    }

    private static DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The "which" value is the button's constant, so getButton returns that
                    // button's view; with a null listener the click only closes the dialog.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
