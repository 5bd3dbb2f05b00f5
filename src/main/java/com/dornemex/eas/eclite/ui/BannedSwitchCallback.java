package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupBannedResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/** The ban changed on the server: the group is stored and the switch redrawn. */
class BannedSwitchCallback implements ResponseCallback<GroupBannedResponse> {

    private final ChatManagerSettingActivity activity;

    BannedSwitchCallback(ChatManagerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GroupBannedResponse response) {
        activity.group.status = response.getStatus();
        GroupCacheItem.insertOrUpdate(activity.group);
        activity.updateBannedState();
    }

    @Override
    public void onError(GroupBannedResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
