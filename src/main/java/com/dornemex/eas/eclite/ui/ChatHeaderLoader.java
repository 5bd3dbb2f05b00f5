package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.header.HeaderLoader;

/** The chat's header loader: the senders' pictures in its message list, through its HeaderCache. */
class ChatHeaderLoader extends HeaderLoader {

    ChatHeaderLoader(ChatActivity activity) {
    }
}
