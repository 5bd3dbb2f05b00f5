package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.melvenix.android.network.NetRequest;

/**
 * The first part of a video message is uploaded (the file at its oriPath, its cover): its id goes
 * in the message's param as "thumbId", then the video at filePath is uploaded, whose callback
 * sends the message. A failed upload marks the message as not sent.
 */
class UploadMessageFileCallback extends UploadFileCallback {

    private final String filePath;
    private final int videoTimeLength;

    UploadMessageFileCallback(ChatActivity activity, SendMessageItem sMessage, String filePath, int videoTimeLength) {
        super(activity, sMessage);
        this.filePath = filePath;
        this.videoTimeLength = videoTimeLength;
    }

    @Override
    public void onSuccess(NetRequest request) {
        if (!request.isSuccess()) {
            failed(activity, sMessage, request.getError());
            return;
        }
        putParam(sMessage, "thumbId", request.getData().optString("id"));
        activity.uploadVideoFile(sMessage, filePath, videoTimeLength);
    }
}
