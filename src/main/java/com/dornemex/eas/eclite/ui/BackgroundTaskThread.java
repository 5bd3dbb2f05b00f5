package com.dornemex.eas.eclite.ui;

/**
 * ChatActivity.startBackgroundTask's thread, for an account's name, password and type. Nothing in
 * the app starts it, and nothing says what it signs in to: it ends at once.
 */
class BackgroundTaskThread extends Thread {

    BackgroundTaskThread(ChatActivity activity, String loginName, String password, String type) {
        super("chat-background-" + type);
    }
}
