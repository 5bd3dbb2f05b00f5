/*
 * On a successful group-update reply that carries a group, writes the group to GroupCacheItem with
 * insertOrUpdate and makes it the screen's current group. A reply with no group, or an error,
 * changes nothing.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupUpdateResponse;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/** The group as the server has it now is stored, for the chat to show. */
class UpdateGroupCallback implements ResponseCallback<GroupUpdateResponse> {

    private final SelectReplyContactActivity activity;

    UpdateGroupCallback(SelectReplyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GroupUpdateResponse response) {
        if (response.getGroup() != null) {
            GroupCacheItem.insertOrUpdate(response.getGroup());
            activity.group = response.getGroup();
        }
    }

    @Override
    public void onError(GroupUpdateResponse response) {
    }
}
