package com.melvenix.android.api.message;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.CheckPointDetailRequest;

/** The private-message thread actions of the contact picker. */
public class MessageApi {

    /** Adds the people (open ids joined by commas) to the thread. */
    public static CheckPointDetailRequest buildAddMembersRequest(String threadId, String memberIds) {
        return new CheckPointDetailRequest("dm/thread/members/add").param("openToken", UserPrefs.getToken())
                .param("tid", threadId).param("members", memberIds);
    }
}
