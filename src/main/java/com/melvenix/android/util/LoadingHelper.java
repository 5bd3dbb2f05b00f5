package com.melvenix.android.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while the app waits for the server.
 */
public class LoadingHelper {

    private static final LoadingHelper instance = new LoadingDialog();

    private ProgressDialog dialog;

    public static LoadingHelper getInstance() {
        return instance;
    }

    /** Shows the message in a progress dialog, replacing one already showing. */
    public void show(Context context, String message, boolean indeterminate, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, indeterminate, cancelable);
    }

    /** Shows the message in a progress dialog that turns until dismissed and cannot be cancelled. */
    public void showLoadingMessage(Context context, String message) {
        show(context, message, true, false);
    }

    public void showLoading(Context context, String message, boolean indeterminate, boolean cancelable) {
        show(context, message, indeterminate, cancelable);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The dialog's window is already gone with its activity.
                }
            }
            dialog = null;
        }
    }

    /** As show; cancelling the dialog runs the listener. */
    public void showLoading(Context context, String message, boolean indeterminate, boolean cancelable,
                            android.content.DialogInterface.OnCancelListener onCancel) {
        show(context, message, indeterminate, cancelable);
        dialog.setOnCancelListener(onCancel);
    }

    /** As show, with the message's resource id. */
    public void showLoading(Context context, int messageId, boolean indeterminate, boolean cancelable) {
        show(context, context.getString(messageId), indeterminate, cancelable);
    }

    /** As showLoadingMessage. */
    public void showLoading(Context context, String message) {
        showLoadingMessage(context, message);
    }

    /** As show. */
    public void showProgressDialog(Context context, String message, boolean indeterminate, boolean cancelable) {
        show(context, message, indeterminate, cancelable);
    }

}
