package com.melvenix.android.event;

import com.dornemex.eas.eclite.message.DeletedMsgResponse;

import java.util.List;

/**
 * Messages were deleted (by their sender, or from another device): the chats drop them.
 */
public class MessageDeleteEvent {

    private final List<DeletedMsgResponse.Item> results;

    public MessageDeleteEvent(List<DeletedMsgResponse.Item> results) {
        this.results = results;
    }

    public List<DeletedMsgResponse.Item> getResults() {
        return results;
    }
}
