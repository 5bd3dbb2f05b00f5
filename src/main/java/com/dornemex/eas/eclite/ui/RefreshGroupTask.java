package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/**
 * The chat opens: its group is read from the device, and the newest page of its messages kept
 * there is shown at once; the chat then listens for its sends, and a group chat brings its
 * members up to date with the server (the newer messages follow once the listeners are
 * registered).
 */
class RefreshGroupTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final String cursor;
    private GroupInfo group;

    RefreshGroupTask(ChatActivity activity, String cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run(Object input) throws AbsException {
        group = Cache.loadGroupDetail(activity.groupId, false);
    }

    @Override
    public void success(Object input) {
        if (group != null && activity.uiHandler != null) {
            activity.setGroup(group);
        }
        activity.showCachedMessages(Cache.loadMsgFromCache(activity.groupId, cursor != null ? cursor : "0,20"));
        activity.messageSender.registerListener();
        if (activity.group != null && activity.group.groupType == 2) {
            activity.updateGroupPersons(0);
        } else {
            activity.mTitleBar.stopLoading();
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        activity.mTitleBar.stopLoading();
    }
}
