package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread marks of a chat's messages changed: isRemoved with the messages whose marks go,
 * otherwise all of them went (the chat was read elsewhere).
 */
public class MsgUnreadEvent {

    public boolean hasUnread;
    public boolean isRemoved;
    public List<ChatMessage> messages = new ArrayList<>();
}
