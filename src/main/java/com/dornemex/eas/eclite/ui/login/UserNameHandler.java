/*
 * A main-thread handler that opens and closes the name step's blocking progress dialog. It keeps
 * the dialog in the screen's progressDialog field, so at most one is open at a time.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenix.client.R;

import java.lang.ref.WeakReference;

/**
 * The name step's progress: message 19 shows it while the step signs in, message 20 hides it.
 */
class UserNameHandler extends Handler {

    static final int MSG_SHOW_PROGRESS = 19;
    static final int MSG_HIDE_PROGRESS = 20;

    private final WeakReference<CreateEnterpriseUserNameActivity> activityRef;

    UserNameHandler(CreateEnterpriseUserNameActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CreateEnterpriseUserNameActivity activity = activityRef.get();
        // Messages arriving after the screen is gone or finishing are dropped, so no dialog opens
        // on a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A show while a dialog is up, or a hide with none open, does nothing.
        if (msg.what == MSG_SHOW_PROGRESS && activity.progressDialog == null) {
            // Indeterminate and not cancelable, so the back key cannot close it.
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.please_wait), true, false);
        } else if (msg.what == MSG_HIDE_PROGRESS && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Cleared so that the next show creates a new dialog.
            activity.progressDialog = null;
        }
    }
}
