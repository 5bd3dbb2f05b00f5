package com.melvenix.android.event;

/**
 * A group's members changed on the server: the chat showing it fetches them again.
 */
public class GroupPersonsUpdateEvent {

    private final String groupId;

    public GroupPersonsUpdateEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
