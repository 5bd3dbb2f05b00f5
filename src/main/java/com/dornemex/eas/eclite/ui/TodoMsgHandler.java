package com.dornemex.eas.eclite.ui;

import android.os.Handler;
import android.os.Looper;

/** The to-do list's handler: runs its posted work (refreshes, scrolling) on the main thread. */
class TodoMsgHandler extends Handler {

    TodoMsgHandler(ChatMsgTodoActivity activity) {
        super(Looper.getMainLooper());
    }
}
