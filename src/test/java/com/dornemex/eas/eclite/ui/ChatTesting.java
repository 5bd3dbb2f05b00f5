package com.dornemex.eas.eclite.ui;

import static com.melvenix.testing.SignIn.waitFor;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.GroupUpdateRequest;
import com.dornemex.eas.eclite.message.GroupUpdateResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;

/**
 * Steps the chat tests share: fetching a group from the server into the local store, as the chat
 * screens do when they open it.
 */
public final class ChatTesting {

    private ChatTesting() {
    }

    /** Fetches the group and stores it; answers the stored group. */
    public static GroupInfo fetchGroup(String groupId) throws InterruptedException {
        GroupInfo[] got = new GroupInfo[1];
        boolean[] done = new boolean[1];
        HttpInvoker.send(new GroupUpdateRequest(groupId, null), new GroupUpdateResponse(),
                new ResponseCallback<GroupUpdateResponse>() {
                    @Override
                    public void onSuccess(GroupUpdateResponse response) {
                        GroupCacheItem.insertOrUpdate(response.getGroup());
                        got[0] = GroupCacheItem.loadGroup(groupId, null);
                        done[0] = true;
                    }

                    @Override
                    public void onError(GroupUpdateResponse response) {
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        return got[0];
    }
}
