/*
 * Handles the server's answer to switching whether only managers may add members. On success it
 * takes the group's status from the response, writes the group to the cache and then redraws the
 * switch. On failure it shows the server's error as a toast and leaves the switch as it was.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupSettingResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.util.ToastUtils;

/** Only-managers-add changed on the server: the group is stored and the switch redrawn. */
class AddMemberSwitchCallback implements ResponseCallback<GroupSettingResponse> {

    private final ChatManagerSettingActivity activity;
    private final int newState;

    /**
     * newState is the requested switch value: 1 redraws it on, any other value off.
     */
    AddMemberSwitchCallback(ChatManagerSettingActivity activity, int newState) {
        this.activity = activity;
        this.newState = newState;
    }

    @Override
    public void onSuccess(GroupSettingResponse response) {
        GroupInfo group = activity.group;
        // The status comes from the server's answer, not from newState.
        group.status = response.getStatus();
        GroupCacheItem.insertOrUpdate(group);
        activity.updateAddMemberState(newState == 1);
    }

    @Override
    public void onError(GroupSettingResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
