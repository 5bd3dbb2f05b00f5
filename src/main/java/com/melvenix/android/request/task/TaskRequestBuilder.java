package com.melvenix.android.request.task;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.network.NetworkRequest;

/** The work list's requests. */
public class TaskRequestBuilder {

    /**
     * The tasks of a kind (type "undo", "done", "ignore", or "" with status "1" for the user's own),
     * newest first; with a page, only those changed before its max id (a time in milliseconds).
     */
    public static NetworkRequest build(String type, PageRequest page, String status) {
        NetworkRequest request = new NetworkRequest("task/list");
        request.param("openToken", HttpSettings.openToken).param("type", type).param("status", status);
        if (page != null) {
            request.param("max_id", page.getMaxId());
        }
        return request;
    }

    /** Makes a task, shared as the scope screen chose: private, the network, or a group. */
    public static NetworkRequest create(String content, String visibility, String groupId) {
        NetworkRequest request = new NetworkRequest("task/create");
        request.param("openToken", HttpSettings.openToken).param("content", content)
                .param("visibility", visibility).param("group_id", groupId);
        return request;
    }
}
