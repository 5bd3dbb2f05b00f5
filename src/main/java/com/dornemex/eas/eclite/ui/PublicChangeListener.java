package com.dornemex.eas.eclite.ui;

/** The open public account chat's group changed: the chat takes it, as for other chats. */
class PublicChangeListener extends GroupChangeListener {

    PublicChangeListener(ChatActivity.ListenerManager manager) {
        super(manager);
    }
}
