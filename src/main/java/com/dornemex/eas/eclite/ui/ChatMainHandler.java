package com.dornemex.eas.eclite.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The chat's main-thread handler: message 19 (a message was added) scrolls to the newest. */
class ChatMainHandler extends Handler {

    private final ChatActivity activity;

    ChatMainHandler(ChatActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 19) {
            activity.autoScroll = true;
            activity.scrollListToEnd();
        }
    }
}
