package com.dornemex.eas.eclite.support.dialog;

import android.app.ProgressDialog;
import com.melvenix.android.dailog.CommonDialog;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.melvenix.android.dailog.ActionDialog;
import com.melvenix.android.dailog.FingerprintDialog;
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

    /**
     * Asks to confirm with the given buttons: the negative one first, then the positive one;
     * touching outside closes the dialog when cancelOutside.
     */
    public static AlertDialog show(Activity activity, String title, String message,
                                   String negativeText, DialogInterface.OnClickListener negative,
                                   String positiveText, DialogInterface.OnClickListener positive,
                                   boolean cancelable, boolean cancelOutside) {
        AlertDialog dialog = showDialog(activity, title, message, positiveText, positive,
                negativeText, negative, null, null, cancelable);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    /** As show with the negative and positive buttons. */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                String negativeText, DialogInterface.OnClickListener negative,
                                                String positiveText, DialogInterface.OnClickListener positive,
                                                boolean cancelable, boolean cancelOutside) {
        return show(activity, title, message, negativeText, negative, positiveText, positive,
                cancelable, cancelOutside);
    }

    /**
     * The fingerprint dialog: the icon, the message and one button. cancelable lets the back key
     * close it; outside lets a touch outside close it.
     */
    public static Dialog createDialog(Activity activity, int iconId, String message, String buttonText,
                                      ActionDialog.OnButtonClickListener listener, boolean cancelable,
                                      boolean outside) {
        FingerprintDialog dialog = new FingerprintDialog(activity, iconId, message);
        dialog.addButton(buttonText, listener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outside);
        return dialog;
    }

    /**
     * A dialog that asks for a secret: the title, the message, the input's hint and two buttons;
     * each button gives the typed text as its view's tag.
     */
    public static Dialog createDialog(Activity activity, String title, String message, String hint,
                                      String leftText, ActionDialog.OnButtonClickListener left,
                                      String rightText, ActionDialog.OnButtonClickListener right) {
        ActionDialog dialog = new ActionDialog(activity, 0, title, message, true);
        dialog.setInputHint(hint);
        dialog.addButton(leftText, left);
        dialog.addButton(rightText, right);
        return dialog;
    }

    /** A message with one button. */
    public static AlertDialog showOneButtonDialog(Activity activity, String title, String message,
                                                  String buttonText, DialogInterface.OnClickListener listener) {
        return showDialog(activity, title, message, buttonText, listener, null, null, null, null, true);
    }

    /** A question with the left (cancel) and right (confirm) buttons, as showConfirmDialog. */
    public static AlertDialog showTwoButtonDialog(Activity activity, String title, String message,
                                                  String leftText, DialogInterface.OnClickListener left,
                                                  String rightText, DialogInterface.OnClickListener right) {
        return showConfirmDialog(activity, title, message, leftText, left, rightText, right);
    }

    /** Asks to confirm with the left (cancel) and right (confirm) buttons, told by the app's listener. */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message,
                                                String leftText, CommonDialog.OnButtonClickListener left,
                                                String rightText, CommonDialog.OnButtonClickListener right) {
        return showDialog(activity, title, message, rightText, toClick(right), leftText, toClick(left),
                null, null, true);
    }

    /** Tells something with one button. */
    public static AlertDialog showAlertDialog(Activity activity, String title, String message,
                                              String buttonText, CommonDialog.OnButtonClickListener listener) {
        return showDialog(activity, title, message, buttonText, toClick(listener), null, null, null, null, true);
    }

    private static DialogInterface.OnClickListener toClick(final CommonDialog.OnButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onBtnClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    /** Asks with a title, a message and up to two buttons (an empty text leaves its button out). */
    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positive,
                                         String negativeText, DialogInterface.OnClickListener negative,
                                         DialogInterface.OnCancelListener onCancel) {
        AlertDialog dialog = showDialog(activity, title, message, positiveText, positive, negativeText, negative,
                null, null, true);
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    /** Asks to confirm, with cancel and confirm buttons. */
    public static AlertDialog showConfirm(Activity activity, String title, String message,
                                          DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener confirm) {
        return showDialog(activity, title, message, activity.getString(com.melvenix.client.R.string.sure), confirm,
                activity.getString(com.melvenix.client.R.string.cancel), cancel, null, null, true);
    }

    /**
     * Asks to confirm an action on the people (the message names them): the left (cancel) and right
     * (confirm) buttons; iconId -1 and a null subtitle show neither.
     */
    public static AlertDialog showDialog(Activity activity, String title, java.util.List<com.dornemex.eas.eclite.model.Person> persons,
                                         int iconId, String subtitle, String message, String leftText,
                                         DialogInterface.OnClickListener left, String rightText,
                                         DialogInterface.OnClickListener right) {
        AlertDialog dialog = showDialog(activity, title, subtitle == null ? message : subtitle + "\n" + message,
                rightText, right, leftText, left, null, null, true);
        if (iconId != -1) {
            dialog.setIcon(iconId);
        }
        return dialog;
    }
}
