package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.IgnoreNotifyResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.emp.shell.config.ShellSettings;

/**
 * Told how marking all notifications read went: the unread counts show the server's; either way
 * the ignore row may be tapped again.
 */
class IgnoreNotifyListener implements ResponseCallback<IgnoreNotifyResponse> {

    private final ChatMsgTodoActivity activity;

    IgnoreNotifyListener(ChatMsgTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IgnoreNotifyResponse response) {
        ShellSettings.getInstance().setUndoUnreadCount(response.undoCount);
        ShellSettings.getInstance().setNotifyUnreadCount(response.notifyUnreadCount);
        activity.refreshBadges();
    }

    @Override
    public void onError(IgnoreNotifyResponse response) {
        activity.refreshBadges();
        ToastUtils.show(activity, response.getError());
    }
}
