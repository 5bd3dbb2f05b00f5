/*
 * Runs when the user confirms a deletion on the detail screen. It reads the shown announcement
 * from the intent, shows a progress message and sends a DeleteAnnouncementRequest for the
 * activity's group. On success it returns RESULT_OK and closes the screen; on error it stays open
 * and toasts the server's error.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;
import android.content.DialogInterface;

import com.dornemex.eas.eclite.message.model.CommonResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/** Deletes the announcement on the server, then closes the detail so that the list reloads. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final AnnouncementDetailActivity activity;

    DeleteConfirmListener(AnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key "announcement_detail" must match the one ItemClickListener uses when it opens
        // this screen, or the announcement read here is null.
        Announcement announcement = activity.getIntent().getParcelableExtra("announcement_detail");
        activity.showProgress(activity.getString(R.string.group_announcement_deleting));
        HttpInvoker.send(activity, new DeleteAnnouncementRequest(activity.groupAnnouncement.getGroupId(),
                announcement.getId()), new CommonResponse(), new ResponseCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response) {
                activity.dismissProgress();
                // The result is set before finish so that the opening screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(CommonResponse response) {
                // Progress is dismissed on both paths, so a failure does not leave the screen
                // blocked behind the dialog.
                activity.dismissProgress();
                ToastUtils.showToast(activity, response.getError());
            }
        });
    }
}
