package com.dornemex.eas.eclite.message;

/**
 * Sticks the group to the top of the user's chats (status 1), or takes it off (0).
 */
public class CollectGroupRequest extends GroupSettingRequest {

    public void setStatus(int status) {
        key = "collect";
        value = status;
    }
}
