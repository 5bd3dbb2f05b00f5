package com.melvenix.android.event;

/**
 * A manager picked for removal from the group's managers.
 */
public class DeleteManagerEvent {

    public final String personId;

    public DeleteManagerEvent(String personId) {
        this.personId = personId;
    }
}
