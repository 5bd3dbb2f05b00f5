package com.user;

import com.dornemex.eas.eclite.model.CurrentUser;

/** Whether a person id is the signed-in user's. */
public class UserIdUtils {

    public static boolean isCurrentUser(String userId) {
        return CurrentUser.get().isCurrentMe(userId);
    }
}
