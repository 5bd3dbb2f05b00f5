package com.melvenix.android.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog under the name the chat screens call: LoadingHelper's one progress dialog.
 */
public class LoadingDialog extends LoadingHelper {

    public static LoadingDialog getInstance() {
        return (LoadingDialog) LoadingHelper.getInstance();
    }

    /** Shows the message; cancelling the dialog (back key) runs the listener. */
    public void showWithCancelListener(Context context, String message, boolean indeterminate,
                                       boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoading(context, message, indeterminate, cancelable, listener);
    }
}
