package com.melvenix.android;

/**
 * What the user did with a group's voice meeting notice: 0 closed it (or the group is gone),
 * 2 joined the meeting.
 */
public class GroupStatusEvent {
    private final int status;

    public GroupStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
