/*
 * run fetches newer messages through LoadNewerMessagesTask.fetchNewer, and success shows that
 * task's newest page. Both outcomes clear the chat's loadingNewer flag and dismiss the shared
 * loading dialog.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.ChatMessage;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.LoadingDialog;

import java.util.List;

/** Reloads the chat's messages from the server while the loading dialog shows. */
class ReloadMessagesTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;

    ReloadMessagesTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(Object input) throws AbsException {
        LoadNewerMessagesTask.fetchNewer(activity);
    }

    @Override
    public void success(Object input) {
        activity.loadingNewer = false;
        LoadingDialog.getInstance().dismiss();
        List<ChatMessage> messages = LoadNewerMessagesTask.newestPage(activity);
        // A null page leaves the shown list as it was.
        if (messages != null) {
            activity.showCachedMessages(messages);
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
        // On failure the flag and the dialog are reset the same way, so a later reload can start;
        // the list is left untouched.
        activity.loadingNewer = false;
        LoadingDialog.getInstance().dismiss();
    }
}
