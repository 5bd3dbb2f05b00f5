package com.dornemex.eas.eclite.message;

/**
 * The user's new messages of the group: pushed (status 1) or muted (0).
 */
public class PushSettingRequest extends GroupSettingRequest {

    public void setStatus(int status) {
        key = "push";
        value = status;
    }
}
