/*
 * Checks on the ApiRequester task that the picture file exists, then in success sends it through
 * ChatActivity.access$10700 with the same path given twice; a missing file ends in fail, which
 * toasts the exception's message.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;

/** Sends a picture on the device as an image message, once the file is found. */
class SendImageTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final boolean isOriginalPic;
    private final String thumbUrl;

    SendImageTask(ChatActivity activity, boolean isOriginalPic, String thumbUrl) {
        this.activity = activity;
        this.isOriginalPic = isOriginalPic;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void run(Object input) throws AbsException {
        // A null path fails here too, so success only ever runs for a file that was found.
        if (thumbUrl == null || !new File(thumbUrl).exists()) {
            throw new AbsException("No picture at " + thumbUrl);
        }
    }

    @Override
    public void success(Object input) {
        ChatActivity.access$10700(activity, thumbUrl, isOriginalPic, thumbUrl, false);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        ToastHelper.show(activity, exception.getMessage());
    }
}
