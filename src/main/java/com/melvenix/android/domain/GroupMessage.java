package com.melvenix.android.domain;

/** A pushed message about a group, such as a voice meeting started in it. */
public class GroupMessage {
    public String groupId;

    public GroupMessage(String groupId) {
        this.groupId = groupId;
    }
}
