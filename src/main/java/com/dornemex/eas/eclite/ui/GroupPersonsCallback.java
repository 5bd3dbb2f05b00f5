package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.message.GroupPersonsResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/**
 * The group's member changes came: the joined and left members are stored with the group's new
 * score, then the chat goes on (another page of changes while more wait, else its next step).
 * On an error the chat goes on with the members it has.
 */
class GroupPersonsCallback implements ResponseCallback<GroupPersonsResponse> {

    private final ChatActivity activity;
    private final int next;

    GroupPersonsCallback(ChatActivity activity, int next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onSuccess(GroupPersonsResponse response) {
        activity.saveGroupPersons(response.getAddedPersons(), response.getRemovedPersons());
        activity.updateGroupPersonsState(response.getUsersUpdateScore(), response.getUsersNeedUpdate());
        activity.updatingPersons.set(false);
        activity.updateGroupPersons(next);
    }

    @Override
    public void onError(GroupPersonsResponse response) {
        activity.updatingPersons.set(false);
        activity.mTitleBar.stopLoading();
        activity.afterPersonsUpdated(next);
    }
}
