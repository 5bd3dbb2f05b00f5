package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;

/**
 * A recorded video (or one sent again): once its file is found, a new video message is listed
 * for it (unless one is given) and the file is uploaded; the upload's callback sends the message.
 */
class VideoCompressTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final int videoTimeLength;
    private final String filePath;
    private final SendMessageItem sMessage;

    VideoCompressTask(ChatActivity activity, int videoTimeLength, String filePath, SendMessageItem sMessage) {
        this.activity = activity;
        this.videoTimeLength = videoTimeLength;
        this.filePath = filePath;
        this.sMessage = sMessage;
    }

    @Override
    public void run(Object input) throws AbsException {
        if (filePath == null || !new File(filePath).exists()) {
            throw new AbsException("No video at " + filePath);
        }
    }

    @Override
    public void success(Object input) {
        SendMessageItem message = sMessage != null ? sMessage : activity.createVideoMessage(filePath, videoTimeLength);
        activity.uploadVideoFile(message, filePath, videoTimeLength);
    }

    @Override
    public void fail(Object input, AbsException exception) {
        ToastHelper.show(activity, exception.getMessage());
    }
}
