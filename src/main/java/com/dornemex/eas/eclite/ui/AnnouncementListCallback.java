package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.announcement.Announcement;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementListResponse;

import java.util.List;

/**
 * The group's announcements came: the latest opens in the dialog when asked for; otherwise it
 * shows under the title when asked for, or when a new one was announced (notifyType 4). No
 * announcement: nothing shows.
 */
class AnnouncementListCallback implements ResponseCallback<AnnouncementListResponse> {

    private final ChatActivity activity;
    private final boolean autoShow;
    private final boolean showDialog;

    AnnouncementListCallback(ChatActivity activity, boolean autoShow, boolean showDialog) {
        this.activity = activity;
        this.autoShow = autoShow;
        this.showDialog = showDialog;
    }

    @Override
    public void onSuccess(AnnouncementListResponse response) {
        List<Announcement> list = response.getAnnouncements();
        if (list == null || list.isEmpty() || activity.isFinishing()) {
            return;
        }
        if (showDialog) {
            ChatActivity.access$10500(activity, list.get(0));
        } else if (autoShow || activity.announcementPending) {
            activity.showAnnouncementPopup(list.get(0));
        }
    }

    @Override
    public void onError(AnnouncementListResponse response) {
    }
}
