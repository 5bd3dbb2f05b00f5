package com.melvenix.android;

/**
 * The state of a chat's voice meeting, for the chat screen: 0 none, 1 going on, 2 this user in it.
 */
public class VoiceMeetingEvent {

    public final int type;

    public VoiceMeetingEvent(int type) {
        this.type = type;
    }
}
