/*
 * Handles the server's answer to a publish. Both outcomes dismiss the progress first. Success
 * toasts the published message, returns RESULT_OK and closes the editor; failure keeps the editor
 * and its text open and toasts the server's error.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;

import com.dornemex.eas.eclite.message.PublishAnnouncementResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** The announcement is out: the editor closes and the list reloads; else the server's reason. */
class PublishCallback implements ResponseCallback<PublishAnnouncementResponse> {

    private final AnnouncementEditActivity activity;

    PublishCallback(AnnouncementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PublishAnnouncementResponse response) {
        activity.dismissProgress();
        ToastUtils.showToast(activity, activity.getString(R.string.group_announcement_published));
        // The result is set before finish so that the screen that opened the editor receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(PublishAnnouncementResponse response) {
        activity.dismissProgress();
        ToastUtils.showToast(activity, response.getError());
    }
}
