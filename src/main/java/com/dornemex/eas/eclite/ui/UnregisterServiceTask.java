/*
 * Runs the unregister as an ApiRequester task body, so it goes through the same task machinery as
 * the chat's other work; nothing follows either outcome.
 */
package com.dornemex.eas.eclite.ui;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

/** The chat closes: it stops listening for the results of its sends. */
class UnregisterServiceTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;

    UnregisterServiceTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        // After this, the message sender no longer calls back into this chat.
        activity.messageSender.unregisterListener();
    }

    /**
     * Empty because unregistering needs no follow-up on success or on failure.
     */
    @Override
    public void success(Object input) {
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
