package com.melvenix.android.event;

import com.dornemex.eas.eclite.message.TodoDeleteNotice;

import java.util.List;

/** Tells the to-do message list which to-do messages were deleted. */
public class TodoDeleteEvent {

    private final List<TodoDeleteNotice.Item> deletedItems;

    public TodoDeleteEvent(List<TodoDeleteNotice.Item> deletedItems) {
        this.deletedItems = deletedItems;
    }

    public List<TodoDeleteNotice.Item> getDeletedItems() {
        return deletedItems;
    }
}
