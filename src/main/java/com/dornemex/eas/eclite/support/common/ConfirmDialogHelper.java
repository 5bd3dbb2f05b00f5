package com.dornemex.eas.eclite.support.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvenix.client.R;

/**
 * Yes-or-no questions in a dialog.
 */
public class ConfirmDialogHelper {

    /** Asks the question with OK and Cancel buttons, which run the given listeners. */
    public static AlertDialog showConfirm(Activity activity, String message,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        return com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper.showDialog(activity, null, message,
                activity.getString(R.string.btn_confirm), okListener,
                activity.getString(R.string.btn_cancel), cancelListener,
                null, null, false);
    }

    /**
     * A dialog with the title, message and one button; the button hands the callback a message
     * whose what is DialogInterface.BUTTON_POSITIVE.
     */
    public static Dialog createDialog(Activity activity, String title, String message,
                                      String buttonText, final Handler.Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setCancelable(false);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    Message msg = Message.obtain();
                    msg.what = which;
                    callback.handleMessage(msg);
                }
            }
        });
        return builder.create();
    }
}
